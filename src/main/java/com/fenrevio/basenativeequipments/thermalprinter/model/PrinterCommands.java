/*
 * Pairs a byte sequence with a key, optionally followed by extra bytes, and build joins both into
 * one String. Setters return this, so calls can be chained, as in new PrinterCommands(bytes,
 * key).addComands(extra).
 */
package com.fenrevio.basenativeequipments.thermalprinter.model;

import org.apache.commons.lang3.ArrayUtils;

public class PrinterCommands {

    private byte[] command;
    private String key;
    /**
     * Starts empty, so build returns only command until addComands is called.
     */
    private byte[] aditionalComands = new byte[]{};
    private boolean needAditionalCommands = false;

    public PrinterCommands(byte[] command, String key) {
        this.command = command;
        this.key = key;
    }

    public PrinterCommands(byte[] command, String key, boolean needAditionalCommands) {
        this.command = command;
        this.key = key;
        this.needAditionalCommands = needAditionalCommands;
    }

    public byte[] getCommand() {
        return command;
    }

    public PrinterCommands setCommand(byte... command) {
        this.command = command;
        return this;
    }

    public String getKey() {
        return key;
    }

    public PrinterCommands setKey(String key) {
        this.key = key;
        return this;
    }

    public byte[] getAditionalComands() {
        return aditionalComands;
    }

    /**
     * Replaces rather than appends: addComands(0x01) followed by addComands(0x02) leaves {0x02}.
     */
    public PrinterCommands addComands(byte... aditionalComands) {
        this.aditionalComands = aditionalComands;
        return this;
    }

    public boolean isNeedAditionalCommands() {
        return needAditionalCommands;
    }

    public PrinterCommands setNeedAditionalCommands(boolean needAditionalCommands) {
        this.needAditionalCommands = needAditionalCommands;
        return this;
    }

    /**
     * Joins command and aditionalComands into a new array, so {0x1B, 0x61} with {0x01} gives three
     * bytes. It then decodes that array with the platform default charset. needAditionalCommands
     * is not consulted.
     */
    public String build() {
        return new String(ArrayUtils.addAll(command, aditionalComands));
    }

}
