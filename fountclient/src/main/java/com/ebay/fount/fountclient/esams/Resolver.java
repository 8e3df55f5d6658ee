package com.ebay.fount.fountclient.esams;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

/**
 * Defines methods which can be used to get resources or class files. An application can
 * provide an implementation of Resolver instead of using the default one.
 */
public interface Resolver {

    /**
     * Gets the given resource using a ClassLoader of the given class. If the ClassLoader
     * cannot load the resource, it should return an InputStream to the resource in the
     * file system.
     *
     * @param clazz
     *            the class to use to get the resource
     * @param resourceName
     *            the name of the resource to get
     *
     * @return an InputStream to the resource or null if the resource does not exist
     *
     * @throws IOException
     *             when an I/O error occurs
     */
    InputStream getResourceAsStream(Class clazz, String resourceName) throws IOException;

    /**
     * Gets the given resource using a ClassLoader of the given class. If the ClassLoader
     * cannot load the resource, it should return an InputStream to the resource in the
     * file system.
     *
     * @param className
     *            the name of the class to use to get the resource
     * @param resourceName
     *            the name of the resource to get
     *
     * @return an InputStream to the resource or null if the resource does not exist
     *
     * @throws IOException
     *             when an I/O error occurs
     */
    InputStream getResourceAsStream(String className, String resourceName) throws IOException;

    /**
     * Gets the given resource using a ClassLoader of the given class. If the ClassLoader
     * cannot load the resource, it should return an URL to the resource in the file
     * system.
     *
     * @param clazz
     *            the class to use to get the resource
     * @param resourceName
     *            the name of the resource to get
     *
     * @return an URL to the resource or null if the resource does not exist
     *
     * @throws IOException
     *             when an I/O error occurs
     */
    URL getResource(Class clazz, String resourceName) throws IOException;

    /**
     * Gets the given resource using a ClassLoader of the given class. If the ClassLoader
     * cannot load the resource, it should return an URL to the resource in the file
     * system.
     *
     * @param className
     *            the name of the class to use to get the resource
     * @param resourceName
     *            the name of the resource to get
     *
     * @return an URL to the resource or null if the resource does not exist
     *
     * @throws IOException
     *             when an I/O error occurs
     */
    URL getResource(String className, String resourceName) throws IOException;

}
