/*
 * Numeric error codes and a formatter that prefixes text with its code.
 */
package com.solvetia.ai.iplay.util;

public class ErrorCode {

    public static int ERROR_NETWORK = 601;
    public static int ERROR_TIMEOUT = 701;
    public static int ERROR_SERVER = 701;
    public static int ERROR_UNKNOWN = 801;

    /**
     * For example, (601, "No network") gives "[code:601]  No network", with two spaces.
     */
    public static String formatErrorCode(int code, String text) {
        return "[code:" + code + "]  " + text;
    }
}
