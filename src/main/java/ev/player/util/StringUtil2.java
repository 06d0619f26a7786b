/*
 * Treats null, empty and whitespace-only strings alike as blank.
 */
package ev.player.util;

public class StringUtil2 {
    public static boolean isBlank(String input) {
        if (input == null || "".equals(input.trim()))
            return true;
        return false;
    }
}
