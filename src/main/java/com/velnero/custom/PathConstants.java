/*
 * Holds one path prefix in a mutable public static field.
 */
package com.velnero.custom;

public class PathConstants {
    public static String pathPrefix = "gemini-iptv/";
}
