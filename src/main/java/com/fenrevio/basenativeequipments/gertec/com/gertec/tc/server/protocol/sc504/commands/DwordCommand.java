/*
 * Holds a payload of one 32-bit little-endian integer; the int constructor encodes it, e.g. 1
 * becomes 01 00 00 00. Both constructors then decode the payload through readInt, so intValue
 * matches it whether built from a value or from received bytes.
 */
package com.fenrevio.basenativeequipments.gertec.com.gertec.tc.server.protocol.sc504.commands;

import com.fenrevio.basenativeequipments.gertec.org.reconcavo.event.comm.ByteOrder;
import com.fenrevio.basenativeequipments.gertec.org.reconcavo.event.comm.DataBuffer;

public class DwordCommand extends Tc504Command {
    private static final long serialVersionUID = 1L;
    private static byte[] getData(int intValue) {
        DataBuffer dbf = new DataBuffer();
        dbf.putInt(intValue, ByteOrder.LITTLE_ENDIAN);
        return dbf.readBytes();
    }
    private final int intValue;
    public DwordCommand(short commandId, int intValue) {
        this(commandId, getData(intValue));
    }
    public DwordCommand(short commandId, byte[] data) {
        super(commandId, data);
        this.intValue = this.readInt();
    }
    /**
     * True only for exactly 1; 0 or any other value reads as false.
     */
    public boolean isSuccess() {
        return getIntValue()==1;
    }
    @Override
    public String toString() {
        return String.format("%s (Success: %s)", this.getClass().getSimpleName(), isSuccess());
    }

    protected int getIntValue() { return intValue; }
}
