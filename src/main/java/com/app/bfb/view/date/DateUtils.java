/*
 * Static date helpers: tests whether a Date falls in the current day or hour in the default time
 * zone, and parses text with a pattern.
 */
package com.app.bfb.view.date;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 日期工具：与当前时间比较是否同一天、同一小时，按格式解析日期。
 */
public class DateUtils {

    /**
     * date 是否与现在同一天
     */
    public static boolean isSameDay(Date date) {
        return isSame(date, Calendar.DAY_OF_YEAR);
    }

    /**
     * date 是否与现在同一天的同一小时；date 为 null 时返回 false
     */
    public static boolean isSameHour(Date date) {
        // Both checks also compare the year, so this holds only when year, day of year and hour of
        // day all match now.
        return isSame(date, Calendar.DAY_OF_YEAR) && isSame(date, Calendar.HOUR_OF_DAY);
    }

    private static boolean isSame(Date date, int field) {
        if (date == null) {
            return false;
        }
        Calendar now = Calendar.getInstance();
        Calendar other = Calendar.getInstance();
        other.setTime(date);
        // Comparing the year keeps the same day of year in another year from matching.
        return now.get(Calendar.YEAR) == other.get(Calendar.YEAR) && now.get(field) == other.get(field);
    }

    /**
     * 按 pattern 解析 text，格式不对时返回 null
     */
    public static Date parseDate(String text, String pattern) {
        try {
            // A new formatter is created for each call. An invalid pattern throws
            // IllegalArgumentException, which is not caught here.
            return new SimpleDateFormat(pattern, Locale.CHINA).parse(text);
        } catch (ParseException e) {
            return null;
        }
    }
}
