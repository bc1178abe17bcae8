/*
 * Converts between server date strings and Date objects using default-locale formatters.
 */
package com.lorvavio.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 日期解析与格式化
 */
public class DateParser {
    /**
     * Captures the signed millisecond count after "/Date(". Anything after it is ignored, so
     * "/Date(1000+0800)/" yields 1000.
     */
    private static final Pattern JSON_DATE = Pattern.compile("/Date\\((-?\\d+)");

    /**
     * 解析 "yyyy-MM-dd HH:mm:ss"，失败时返回 null
     */
    public static Date parse(String date) {
        try {
            // A new formatter is made on each call because SimpleDateFormat is not thread-safe,
            // and the input is trimmed first.
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).parse(date.trim());
        } catch (ParseException e) {
            return null;
        }
    }

    /**
     * 把 JSON 日期 "/Date(毫秒)/" 按 pattern 格式化，无法识别时返回 ""
     */
    public static String formatJSONDate(String jsonDate, String pattern) {
        Matcher m = JSON_DATE.matcher(jsonDate == null ? "" : jsonDate);
        if (!m.find()) {
            return "";
        }
        // The count is read as epoch milliseconds and shown in the device's default time zone.
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(Long.parseLong(m.group(1))));
    }
}
