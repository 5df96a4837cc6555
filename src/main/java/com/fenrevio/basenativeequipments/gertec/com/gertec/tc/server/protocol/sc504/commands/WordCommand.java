/*
 * Holds a payload of one 16-bit little-endian value, e.g. 5 encodes as 05 00. Both constructors
 * finish by decoding the payload with readShort, so shortValue matches what is sent or received.
 */
package com.fenrevio.basenativeequipments.gertec.com.gertec.tc.server.protocol.sc504.commands;

import com.fenrevio.basenativeequipments.gertec.org.reconcavo.event.comm.ByteOrder;
import com.fenrevio.basenativeequipments.gertec.org.reconcavo.event.comm.DataBuffer;

public class WordCommand extends Tc504Command {
    private static final long serialVersionUID = 1L;
    private static byte[] getData(short shortValue) {
        DataBuffer dbf = new DataBuffer();
        dbf.putShort(shortValue, ByteOrder.LITTLE_ENDIAN);
        return dbf.readBytes();
    }
    private final short shortValue;
    public WordCommand(short commandId, short shortValue) {
        this(commandId, getData(shortValue));
    }
    public WordCommand(short commandId, byte[] data) {
        super(commandId, data);
        this.shortValue = this.readShort();
    }
    protected short getShortValue() { return shortValue; }
}
