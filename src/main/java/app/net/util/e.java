/*
 * Gives the upper-case English name of a month number; numbers outside 1 to 12 give an empty
 * string instead of throwing.
 */
package app.net.util;

/**
 * Month names for the EPG date header: a(1) is "JANUARY" ... a(12) is "DECEMBER".
 */
public class e {

    private static final String[] MONTHS = {"JANUARY", "FEBRUARY", "MARCH", "APRIL", "MAY", "JUNE",
            "JULY", "AUGUST", "SEPTEMBER", "OCTOBER", "NOVEMBER", "DECEMBER"};

    public static String a(int month) {
        if (month < 1 || month > 12) {
            return "";
        }
        // The array is zero-based, so month 3 reads index 2, which is "MARCH".
        return MONTHS[month - 1];
    }
}
