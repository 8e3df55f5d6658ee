package com.ebay.fount.fountclient.esams;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

/**
 * @see Resolver
 */
public class DefaultResolver implements Resolver {

    /**
     * Generates resource name. Resource directory can have path delimited for <i>File</i> separator and
     * might not contain slash at the beginning and trailing slash.
     * 
     * @param relDir resource sub-directory (relative to the class loader root)
     * @param resourceName resource name
     * @return resource path
     */
    private String makeResourcePath(String relDir, String resourceName) {
        // Capacity is exact: directory, one slash and the name, so "conf" and "a.xml" give 10 for
        // "conf/a.xml" and the builder never grows.
        int len = relDir.length() + 1 + resourceName.length();
        StringBuilder buf = new StringBuilder(len);
        buf.append(relDir);
        buf.append('/');
        buf.append(resourceName);
        // Class loader paths always use '/', so backslashes from a Windows relative directory are
        // rewritten after joining.
        return buf.toString().replace('\\', '/');
    }

    /**
     * Checks sub-directory to be suitable for resource lookup.
     * 
     * @param path
     *            sub-directory to check
     * @return sub-directory name suitable for resource lookup
     */
    private String checkPath(String path) {

        // Only one leading and one trailing separator are stripped, so "/a/" becomes "a" but "//a"
        // keeps one slash; a lone separator becomes empty.
        boolean startFlag = path.startsWith(File.separator);
        boolean endFlag = path.endsWith(File.separator);
        if (startFlag || endFlag) {
            int startOff = 0;
            int endOff = path.length();
            if (startFlag)
                startOff = 1;
            if (endFlag)
                --endOff;
            return path.substring(startOff, endOff);
        }
        return path;
    }

    /**
     * @see Resolver#getResourceAsStream(String, String)
     */
    @Override
    public InputStream getResourceAsStream(String relDir, String resourceName) throws IOException {
        // The directory is normalised before joining so the result has no leading slash, which
        // ClassLoader lookups would not resolve.
        String pathDir = checkPath(relDir);
        String path = makeResourcePath(pathDir, resourceName);
        // Returns null rather than throwing when the resource is not found.
        return getClass().getClassLoader().getResourceAsStream(path);
    }

    /**
     * @see Resolver#getResourceAsStream(Class, String)
     */
    @Override
    public InputStream getResourceAsStream(Class sourceClass, String resourceName) throws IOException {
        // Unlike the directory variant, the name is resolved by Class rules: relative to the class
        // package unless it starts with '/'.
        return sourceClass.getResourceAsStream(resourceName);
    }

    /**
     * @see Resolver#getResource(String, String)
     */
    @Override
    public URL getResource(String relDir, String resourceName) throws IOException {
        String pathDir = checkPath(relDir);
        String path = makeResourcePath(pathDir, resourceName);
        return getClass().getClassLoader().getResource(path);
    }

    /**
     * @see Resolver#getResource(Class, String)
     */
    @Override
    public URL getResource(Class sourceClass, String resourceName) throws IOException {
        return sourceClass.getResource(resourceName);
    }

    /**
     * @return resolver name
     */
    @Override
    public String toString() {
        return "DefaultResolver";
    }

}
