package com.fenrevio.basenativeequipments.gertec.com.gertec.tc.server.util;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLClassLoader;

/**
 * One class loader for the whole program that loads classes from jar files added while it runs,
 * such as a JDBC driver that is not on the classpath.
 */
public class RuntimeJarLoader extends URLClassLoader {

    private static RuntimeJarLoader instance;

    private RuntimeJarLoader() {
        super(new URL[0], RuntimeJarLoader.class.getClassLoader());
    }

    public static synchronized RuntimeJarLoader getInstance() {
        if (instance == null) {
            instance = new RuntimeJarLoader();
        }
        return instance;
    }

    public void addFile(File file) throws MalformedURLException {
        addURL(file.toURI().toURL());
    }
}
