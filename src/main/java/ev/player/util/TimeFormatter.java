/*
 * Turns a count of seconds into HH:MM:SS text, capped at 99:59:59.
 */
package ev.player.util;

public class TimeFormatter {
    /**
     * Input of 0 or below gives 00:00:00. Under one hour the hour part stays "00:". For example,
     * 3725 gives 62 minutes, so hour 1, minute 2 and second 5 produce "01:02:05". From 100 hours
     * up it returns the cap.
     */
    public static String formatDuration(int valueInSecond) {
        if (valueInSecond <= 0)
            return "00:00:00";
        int second;
        int minute;
        int hour;
        String result = "00:";
        minute = valueInSecond / 60;
        if (minute < 60) {
            second = valueInSecond % 60;
        } else {
            hour = minute / 60;
            if (hour > 99)
                return "99:59:59";
            result = padTwoDigits(hour) + ":";
            minute = minute % 60;
            second = valueInSecond % 60;
        }
        result += padTwoDigits(minute) + ":";
        result += padTwoDigits(second);
        return result;
    }

    /**
     * Pads 0 to 9 with a leading zero; other values, negatives included, are returned unpadded.
     */
    private static String padTwoDigits(int digit) {
        String result;
        if (digit >= 0 && digit < 10) {
            result = "0" + Integer.toString(digit);
            return result;
        }
        return Integer.toString(digit);
    }
}
