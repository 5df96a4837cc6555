package com.fenrevio.basementortools.tools.stringformat;

import java.util.Map;

/**
 * Stand-in for the maker's tools library, which no registry serves.
 */
public class ToolStringFormater {

    /**
     * Each ${key} in text is replaced by that key's value; placeholders of unknown keys stay.
     */
    public static String format(String text, Map<String, String> values) {
        String result = text;
        for (Map.Entry<String, String> entry : values.entrySet()) {
            result = result.replace("${" + entry.getKey() + "}", entry.getValue());
        }
        return result;
    }
}
