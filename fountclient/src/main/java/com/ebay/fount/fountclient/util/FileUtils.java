package com.ebay.fount.fountclient.util;

import com.ebay.fount.fountclient.FountClientException;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class FileUtils {

    private static final Logger LOGGER = LoggerFactory.getLogger(FileUtils.class);

    private FileUtils() {
    }

    /**
     * Reads a InputStream as string.
     *
     * @param inputStream The inputStream to read.
     * @return The string representing the inputStream.
     */
    public static String readStream(final InputStream inputStream) {
        // A null stream yields null rather than an exception, so callers must check the result.
        if (inputStream == null) {
            LOGGER.error("readStream: parameter InputStream is null");
            return null;
        }
        // Uses the platform default charset, so the same bytes can decode differently across
        // machines.
        InputStreamReader isr = new InputStreamReader(inputStream);
        try {
            return readStream(isr);
        } catch (Exception e) {
            LOGGER.error("readStream Cannot read from Stream:  {}", e.getMessage());
            throw new FountClientException("readStream Cannot read from Stream: ", e);
        } finally {
            // The reader, and with it the caller's stream, is closed on both success and failure;
            // a close error is only logged so it cannot hide the result or the original exception.
            try {
                isr.close();
            } catch (IOException e) {
                LOGGER.error("readStream Cannot read from Stream:  {}", e.getMessage());
            }
        }
    }

    /**
     * Reads a InputStreamReader as string
     *
     * @param isr The inputStreamReader to read.
     * @return The string representing the inputStreamReader.
     * @throws java.io.IOException Exception occurs
     */
    public static String readStream(final InputStreamReader isr) throws IOException {
        // Reads until end of stream and does not close the reader; that is left to the caller.
        StringBuilder sb = new StringBuilder(75000);

        char[] buf = new char[4096];

        int numRead;
        do {
            numRead = isr.read(buf, 0, buf.length);
            // A read may return zero characters without being at the end; only -1 ends the loop.
            if (numRead > 0)
                sb.append(buf, 0, numRead);
        } while (numRead >= 0);
        return sb.toString();
    }

}
