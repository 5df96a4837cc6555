/*
 * Holds the fixed byte sequences for one kiosk printer model as shared PrinterCommands constants,
 * each pairing bytes with a string key. HSPOSThermalKioskPrinter reads every constant into a
 * key-to-string map and uses the raw bytes of INITIALIZE_PRINTER for setup. The constants are
 * mutable objects, so a setter called on one changes it for every later reader.
 */
package com.fenrevio.basenativeequipments.thermalprinter.hsposthermalkioskprinter;

import com.fenrevio.basenativeequipments.thermalprinter.model.PrinterCommands;

public interface HSEscPosThermalKioskCommands {

    /**
     * Each key becomes a map key in HSPOSThermalKioskPrinter.getAll, so keys must stay unique or a
     * later put replaces an earlier entry.
     */
    public static final PrinterCommands LINE_FEED = new PrinterCommands(new byte[]{0x0A}, "line_feed");
    public static final PrinterCommands INITIALIZE_PRINTER = new PrinterCommands(new byte[]{0x1B, 0x40}, "initialize_printer");
    public static final PrinterCommands CARRIAGE_RETURN = new PrinterCommands(new byte[]{0x0D}, "carriage_return");
    public static final PrinterCommands SET_DEFAULT_LINE_SPACING = new PrinterCommands(new byte[]{0x1B, 0x4A}, "set_default_line_spacing");

    /**
     * Holds the same two bytes as SET_DEFAULT_LINE_SPACING under a different key, so getAll yields
     * two entries with equal values.
     */
    public static final PrinterCommands SET_ABSOLUT_PRINT_POSITION = new PrinterCommands(new byte[]{0x1B, 0x4A}, "set_absolut_print_position");

    public static final PrinterCommands SET_TEXT_JUSTIFICATION_RIGHT = new PrinterCommands(new byte[]{0x1B, 0x61, 0x02}, "text_justification_right");
    public static final PrinterCommands SET_TEXT_JUSTIFICATION_LEFT = new PrinterCommands(new byte[]{0x1B, 0x61, 0x00}, "text_justification_left");
    public static final PrinterCommands SET_TEXT_JUSTIFICATION_CENTER = new PrinterCommands(new byte[]{0x1B, 0x61, 0x01}, "text_justification_center");

    /**
     * These constants, together with the TEXT_SIZE and TEXT_DOUBLE_HEIGHT ones, share a two-byte
     * prefix and differ only in the last byte, so each builds to its own three-byte sequence.
     */
    public static final PrinterCommands TEXT_NORMAL = new PrinterCommands(new byte[]{0x1B, 0x21, 0x03}, "normal");
    public static final PrinterCommands TEXT_BOLD = new PrinterCommands(new byte[]{0x1B, 0x21, 0x08}, "bold");
    public static final PrinterCommands TEXT_BOLD_MEDIUM = new PrinterCommands(new byte[]{0x1B, 0x21, 0x20}, "bold_medium");
    public static final PrinterCommands TEXT_BOLD_LARGE = new PrinterCommands(new byte[]{0x1B, 0x21, 0x10}, "bold_large");

    public static final PrinterCommands TEXT_SIZE_0 = new PrinterCommands(new byte[]{0x1B, 0x21, 0x00}, "text_size_0");
    public static final PrinterCommands TEXT_SIZE_1 = new PrinterCommands(new byte[]{0x1B, 0x21, 0x01}, "text_size_1");
    public static final PrinterCommands TEXT_SIZE_2 = new PrinterCommands(new byte[]{0x1B, 0x21, 0x30}, "text_size_2");
    public static final PrinterCommands TEXT_SIZE_3 = new PrinterCommands(new byte[]{0x1B, 0x21, 0x31}, "text_size_3");

    public static final PrinterCommands TEXT_DOUBLE_HEIGHT = new PrinterCommands(new byte[]{0x1B, 0x21, 0x04}, "double_height");

    public static final PrinterCommands FULL_CUT = new PrinterCommands(new byte[]{0x1D, 0x56, 0x00}, "full_cut");
}
