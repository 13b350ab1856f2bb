/*
 * Formats dates for display in a given language. One formatter gives day, month, year and 24-hour
 * time; the other gives the full weekday name.
 */
package com.ixvitor.numberfinderapp.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class StringUtils {

    private String dateFormatPattern = "dd.MM.yyyy / HH:mm";
    private String dayFormatPattern = "EEEE";
    /**
     * The formatters are kept for the object's lifetime and reused on every call. SimpleDateFormat
     * is not thread-safe, so keep each instance to one thread.
     */
    private SimpleDateFormat dateFormat;
    private SimpleDateFormat dayFormat;

    public StringUtils(String language) {
        Locale locale = new Locale(language);
        dateFormat = new SimpleDateFormat(dateFormatPattern, locale);
        dayFormat = new SimpleDateFormat(dayFormatPattern, locale);
    }

    /**
     * A null date or a formatting failure returns an empty string, so callers never receive null.
     */
    public String formatDate(Date date) {
        try {
            return date != null ? dateFormat.format(date) : "";
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    public String getDay(Date date) {
        try {
            return date != null ? dayFormat.format(date) : "";
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }
}
