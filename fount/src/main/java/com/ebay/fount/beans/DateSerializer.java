package com.ebay.fount.beans;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

import org.codehaus.jackson.JsonGenerator;
import org.codehaus.jackson.JsonProcessingException;
import org.codehaus.jackson.map.JsonSerializer;
import org.codehaus.jackson.map.SerializerProvider;

/**
 * Writes a date as ISO-8601 text in UTC, a form the default Jackson date parsing reads back to
 * the same instant.
 */
public class DateSerializer extends JsonSerializer<Date> {

	/**
	 * Z writes the offset without a colon, as +0000, and SSS keeps the milliseconds.
	 */
	private static final String ISO_8601 = "yyyy-MM-dd'T'HH:mm:ss.SSSZ";

	@Override
	public void serialize(Date value, JsonGenerator jgen, SerializerProvider provider)
			throws IOException, JsonProcessingException {
		// SimpleDateFormat is not thread safe, so each call gets its own.
		SimpleDateFormat format = new SimpleDateFormat(ISO_8601);
		// Fixing UTC keeps the text the same whatever the JVM's default zone is.
		format.setTimeZone(TimeZone.getTimeZone("UTC"));
		jgen.writeString(format.format(value));
	}
}
