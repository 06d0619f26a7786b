/*
 * Gives the player module a null-or-blank check that works on any object through its toString().
 */
package com.velnero.play;

/**
 * Text checks of the MG player module.
 */
public class StringUtil {

    /** True when there is no value or its text is empty. */
    public static boolean isEmpty(Object value) {
        return value == null || value.toString().length() == 0;
    }
}
