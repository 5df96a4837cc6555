/*
 * Supplies the command set of one kiosk thermal printer through a single lazily created instance.
 * getAll turns each constant of HSEscPosThermalKioskCommands into a key and a built string, and
 * getInitializeCommander hands back the raw setup bytes. Both methods read the shared constants at
 * call time, so any change made to a constant shows up in their next result.
 */
package com.fenrevio.basenativeequipments.thermalprinter.hsposthermalkioskprinter;

import com.fenrevio.basenativeequipments.thermalprinter.ThermalPrinter;

import java.util.HashMap;

/**
 * Modelo de Impressora: HS-POS-KIOSK
 */
public class HSPOSThermalKioskPrinter extends ThermalPrinter {

    /**
     * Stays null until the first call to get, and is then reused for the life of the class.
     */
    private static HSPOSThermalKioskPrinter instance;

    /**
     * Private so that get is the only way to obtain an instance.
     */
    private HSPOSThermalKioskPrinter() {
    }

    public static HSPOSThermalKioskPrinter get() {
        if (instance == null) {
            instance = new HSPOSThermalKioskPrinter();
        }
        return instance;
    }

    /**
     * Builds a fresh map on each call, so callers may change it without affecting later calls. All
     * 18 constants are listed here by hand, so a new constant appears only once a put is added for
     * it. Each value is build(), which is the command bytes followed by any additional bytes, as a
     * String.
     */
    @Override
    public HashMap<String, String> getAll() {
        HashMap<String, String> commands = new HashMap<>();
        commands.put(HSEscPosThermalKioskCommands.CARRIAGE_RETURN.getKey(), HSEscPosThermalKioskCommands.CARRIAGE_RETURN.build());
        commands.put(HSEscPosThermalKioskCommands.FULL_CUT.getKey(), HSEscPosThermalKioskCommands.FULL_CUT.build());
        commands.put(HSEscPosThermalKioskCommands.INITIALIZE_PRINTER.getKey(), HSEscPosThermalKioskCommands.INITIALIZE_PRINTER.build());
        commands.put(HSEscPosThermalKioskCommands.LINE_FEED.getKey(), HSEscPosThermalKioskCommands.LINE_FEED.build());
        commands.put(HSEscPosThermalKioskCommands.SET_ABSOLUT_PRINT_POSITION.getKey(), HSEscPosThermalKioskCommands.SET_ABSOLUT_PRINT_POSITION.build());
        commands.put(HSEscPosThermalKioskCommands.SET_DEFAULT_LINE_SPACING.getKey(), HSEscPosThermalKioskCommands.SET_DEFAULT_LINE_SPACING.build());

        commands.put(HSEscPosThermalKioskCommands.SET_TEXT_JUSTIFICATION_CENTER.getKey(), HSEscPosThermalKioskCommands.SET_TEXT_JUSTIFICATION_CENTER.build());
        commands.put(HSEscPosThermalKioskCommands.SET_TEXT_JUSTIFICATION_LEFT.getKey(), HSEscPosThermalKioskCommands.SET_TEXT_JUSTIFICATION_LEFT.build());
        commands.put(HSEscPosThermalKioskCommands.SET_TEXT_JUSTIFICATION_RIGHT.getKey(), HSEscPosThermalKioskCommands.SET_TEXT_JUSTIFICATION_RIGHT.build());

        commands.put(HSEscPosThermalKioskCommands.TEXT_BOLD.getKey(), HSEscPosThermalKioskCommands.TEXT_BOLD.build());
        commands.put(HSEscPosThermalKioskCommands.TEXT_BOLD_LARGE.getKey(), HSEscPosThermalKioskCommands.TEXT_BOLD_LARGE.build());
        commands.put(HSEscPosThermalKioskCommands.TEXT_BOLD_MEDIUM.getKey(), HSEscPosThermalKioskCommands.TEXT_BOLD_MEDIUM.build());

        commands.put(HSEscPosThermalKioskCommands.TEXT_NORMAL.getKey(), HSEscPosThermalKioskCommands.TEXT_NORMAL.build());

        commands.put(HSEscPosThermalKioskCommands.TEXT_DOUBLE_HEIGHT.getKey(), HSEscPosThermalKioskCommands.TEXT_DOUBLE_HEIGHT.build());

        commands.put(HSEscPosThermalKioskCommands.TEXT_SIZE_0.getKey(), HSEscPosThermalKioskCommands.TEXT_SIZE_0.build());
        commands.put(HSEscPosThermalKioskCommands.TEXT_SIZE_1.getKey(), HSEscPosThermalKioskCommands.TEXT_SIZE_1.build());
        commands.put(HSEscPosThermalKioskCommands.TEXT_SIZE_2.getKey(), HSEscPosThermalKioskCommands.TEXT_SIZE_2.build());
        commands.put(HSEscPosThermalKioskCommands.TEXT_SIZE_3.getKey(), HSEscPosThermalKioskCommands.TEXT_SIZE_3.build());

        return commands;
    }

    /**
     * Returns the byte array held by INITIALIZE_PRINTER itself, not a copy, so writing into it
     * alters the constant for getAll too.
     */
    @Override
    public byte[] getInitializeCommander() {
        return HSEscPosThermalKioskCommands.INITIALIZE_PRINTER.getCommand();
    }

}
