/*
 * Date helpers built on SimpleDateFormat and Calendar in the default time zone and locale: they
 * parse text to a Date or epoch milliseconds, format milliseconds back to text, and trim the time
 * range of an EpgItem. A new SimpleDateFormat is created on every call, so no formatter is shared
 * across threads.
 */
package com.solvetia.ai.iplay.util;

import com.solvetia.ai.iplay.model.EpgItem;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateUtil {
    /**
     * Returns endTime minus startTime in milliseconds, both parsed with the same pattern; for
     * example "10:00" to "10:30" with "HH:mm" gives 1800000.
     */
    public static long getTotalTime(String startTime, String endTime, String format) {
        long starTime = parseToMillis(startTime, format);
        long endtime = parseToMillis(endTime, format);
        Logger.getInstance().log("getTotalTime starTime =" + starTime + ",endTime =" + endtime);
        return endtime - starTime;

    }

    public static long toMillis(Date date) {
        return date.getTime();
    }

    public static String formatDateDaysAgo(int day, int type) {
        SimpleDateFormat dateFormat;
        Calendar calendar = Calendar.getInstance();
        // Calendar is lenient by default, so stepping back past 1 January rolls into the previous
        // year instead of failing.
        calendar.set(Calendar.DAY_OF_YEAR, calendar.get(Calendar.DAY_OF_YEAR) - day);
        Date date = calendar.getTime();
        if (type == 1) {
            dateFormat = new SimpleDateFormat("dd");
        } else {
            dateFormat = new SimpleDateFormat("yyyyMMdd");
        }
        return dateFormat.format(date);
    }

    public static String formatTime(long ms, String format) {
        return formatDate(toDate(ms), format);
    }

    public static String formatDate(Date date, String format) {
        SimpleDateFormat formater = new SimpleDateFormat(format);
        return formater.format(date);
    }

    public static Date toDate(long ms) {
        return new Date(ms);
    }

    /**
     * Returns null when the text does not match the pattern, after printing the stack trace.
     */
    public static Date parseDate(String date, String format) {
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        try {
            return sdf.parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static String[] splitTimeRange(EpgItem item) {
        String[] timeRange = item.getTime().split("--");
        if (timeRange.length == 2) {
            // Cuts each side before its last ':', so "08:00:00 -- 09:30:00" becomes {"08:00",
            // "09:30"}; a range that does not split into exactly two parts comes back unchanged.
            timeRange[0] = timeRange[0].trim().substring(0, timeRange[0].trim().lastIndexOf((":")));
            timeRange[1] = timeRange[1].trim().substring(0, timeRange[1].trim().lastIndexOf((":")));
        }
        return timeRange;
    }

    public static long parseToMillis(String date, String format) {
        return toMillis(parseDate(date, format));
    }
}
