package com.lanreren.weitongnian.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class DateUtils {

    /**
     * formatDayOrDate compares days through isoDateFormat, so that pattern must stay a full
     * year-month-day.
     */
    public static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy年MM月dd日");
    public static SimpleDateFormat isoDateFormat = new SimpleDateFormat("yyyy-MM-dd");

    /** Adds Monday to Friday of the week of date to week. */
    public static void dateToWeek(Date date, List<Date> week) {
        fillWeek(date, week, 5);
    }

    /** Adds Monday to Sunday of the week of date to week. */
    public static void dateToWeek7(Date date, List<Date> week) {
        fillWeek(date, week, 7);
    }

    private static void fillWeek(Date date, List<Date> week, int days) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        // Days since Monday: Monday 0 ... Sunday 6
        calendar.add(Calendar.DAY_OF_MONTH, -((calendar.get(Calendar.DAY_OF_WEEK) + 5) % 7));
        for (int i = 0; i < days; i++) {
            // Each date keeps the time of day of date. week is appended to, never cleared.
            week.add(calendar.getTime());
            calendar.add(Calendar.DAY_OF_MONTH, 1);
        }
    }

    public static String currentDay() {
        return new SimpleDateFormat("MM-dd").format(new Date());
    }

    /** Re-formats time from one format to another; unparsable text is returned as it is. */
    public static String formatDate(SimpleDateFormat from, SimpleDateFormat to, String time) {
        // Any parse failure, including a null time, returns time unchanged.
        try {
            return to.format(from.parse(time));
        } catch (Exception e) {
            return time;
        }
    }

    /** Like formatDate, but today and yesterday read "今天" and "昨天". */
    public static String formatDayOrDate(SimpleDateFormat from, SimpleDateFormat to, String time) {
        try {
            Date date = from.parse(time);
            Calendar day = Calendar.getInstance();
            // Formatting both dates as yyyy-MM-dd compares calendar days and ignores the time of
            // day. A future date matches neither and falls through to to.
            if (isoDateFormat.format(day.getTime()).equals(isoDateFormat.format(date))) {
                return "今天";
            }
            // Subtracting through Calendar crosses month and year ends, so on March 1 yesterday is
            // the last day of February.
            day.add(Calendar.DAY_OF_MONTH, -1);
            if (isoDateFormat.format(day.getTime()).equals(isoDateFormat.format(date))) {
                return "昨天";
            }
            return to.format(date);
        } catch (Exception e) {
            return time;
        }
    }

    /** A post time: "刚刚", "N分钟前", "N小时前", or the date in the short format. */
    public static String getDate(SimpleDateFormat full, SimpleDateFormat simple, String time) {
        try {
            Date date = full.parse(time);
            // Integer division truncates: 59 s reads "刚刚" and 119 minutes reads "1小时前". A future
            // time gives negative minutes, so it also reads "刚刚".
            long minutes = (System.currentTimeMillis() - date.getTime()) / 60000;
            if (minutes < 1) {
                return "刚刚";
            } else if (minutes < 60) {
                return minutes + "分钟前";
            } else if (minutes < 24 * 60) {
                return minutes / 60 + "小时前";
            }
            // From 1,440 minutes on (24 hours), the short date format is used.
            return simple.format(date);
        } catch (Exception e) {
            return time;
        }
    }

    /** Milliseconds as "mm:ss", or "h:mm:ss" from one hour on. */
    public static String getString(int millis) {
        // For example, 3,725,000 ms is 3,725 s and gives "1:02:05", while 59,999 ms gives "00:59".
        int seconds = millis / 1000;
        if (seconds >= 3600) {
            return String.format("%d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
        }
        return String.format("%02d:%02d", seconds / 60, seconds % 60);
    }
}
