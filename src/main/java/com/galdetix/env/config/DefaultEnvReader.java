/*
 * Looks up a default env tag in a JVM system property named by the prefix plus the project name.
 */
package com.galdetix.env.config;

/**
 * Default env tags given from outside the app: the system property "jalvavex.env.&lt;project&gt;"
 * for one project, "jalvavex.env.all" for every project. A tag is used when a project registers
 * without a stored env.
 */
public class DefaultEnvReader {

    public static final String PROPERTY_PREFIX = "jalvavex.env.";

    /**
     * Returns null when the property is unset. Passing "all" as the name reads the property for
     * every project.
     */
    public static String getDefaultTag(String projectName) {
        return System.getProperty(PROPERTY_PREFIX + projectName);
    }
}
