package com.fenrevio.basementortools.tools.date;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Stand-in for the maker's tools library, which no registry serves.
 */
public class ToolDate {

    /**
     * Text that does not fit the pattern throws IllegalArgumentException.
     */
    public static Date strToDate(String text, String pattern) {
        try {
            return new SimpleDateFormat(pattern).parse(text);
        } catch (ParseException ex) {
            throw new IllegalArgumentException("Data invalida " + text + " formato: " + pattern, ex);
        }
    }

    /**
     * The four-digit year.
     */
    public static int getYearFromDate(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        return calendar.get(Calendar.YEAR);
    }
}
