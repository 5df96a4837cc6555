package com.fenrevio.basementortools.tools.string;

/**
 * Stand-in for the maker's tools library, which no registry serves.
 */
public class ToolString {

    public static String onlyNumbers(String text) {
        return TString.onlyNumbers(text);
    }

    /**
     * Pads value with zeros up to size, on the left when left is true; a longer value is kept.
     */
    public static String completaZeros(String value, int size, boolean left) {
        StringBuilder zeros = new StringBuilder();
        for (int i = value.length(); i < size; i++) {
            zeros.append('0');
        }
        return left ? zeros + value : value + zeros;
    }
}
