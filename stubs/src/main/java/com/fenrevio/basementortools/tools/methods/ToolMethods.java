package com.fenrevio.basementortools.tools.methods;

/**
 * Stand-in for the maker's tools library, which no registry serves.
 */
public class ToolMethods {

    public static boolean isNotNull(Object value) {
        return value != null;
    }

    /**
     * False for null, for a number equal to zero and for an empty string; true otherwise.
     */
    public static boolean isWithData(Object value) {
        if (value == null) {
            return false;
        }
        if (value instanceof Number) {
            return ((Number) value).doubleValue() != 0;
        }
        if (value instanceof CharSequence) {
            return ((CharSequence) value).length() > 0;
        }
        return true;
    }

    /**
     * The text has data and is longer than length.
     */
    public static boolean isStrWithDataLengthG(String text, int length) {
        return isWithData(text) && text.length() > length;
    }
}
