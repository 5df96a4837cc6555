package com.fenrevio.basementortools.tools.formatter;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

/**
 * Stand-in for the maker's tools library, which no registry serves.
 */
public class ToolFormatter {

    /**
     * Exactly that many decimals, Brazilian style: 7.69 gives "7,69" and 1234.5 gives "1.234,50".
     */
    public static String formataNumero(Double value, int decimals) {
        StringBuilder pattern = new StringBuilder("#,##0");
        if (decimals > 0) {
            pattern.append('.');
            for (int i = 0; i < decimals; i++) {
                pattern.append('0');
            }
        }
        DecimalFormat format = new DecimalFormat(pattern.toString(), DecimalFormatSymbols.getInstance(new Locale("pt", "BR")));
        format.setRoundingMode(RoundingMode.HALF_UP);
        return format.format(value);
    }
}
