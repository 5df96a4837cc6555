package com.fenrevio.basementortools.tools.string;

/**
 * Stand-in for the maker's tools library, which no registry serves.
 */
public class TString {

    /**
     * Keeps the digits only.
     */
    public static String onlyNumbers(String text) {
        return text == null ? null : text.replaceAll("\\D", "");
    }

    /**
     * A non-empty run of digits, of any length (barcodes hold more digits than an int).
     */
    public static boolean isAIntegerNumber(String text) {
        return text != null && text.matches("\\d+");
    }
}
