/*
 * Base for the protocol's commands. getSerializedData builds a frame of the STX byte 2, a
 * little-endian 16-bit command id and a little-endian 32-bit payload length, then the payload when
 * its length is not zero. For example, IDvDispClear with color 5 becomes 02 21 00 02 00 00 00 05
 * 00.
 */
package com.fenrevio.basenativeequipments.gertec.com.gertec.tc.server.protocol.sc504.commands;

import com.fenrevio.basenativeequipments.gertec.org.reconcavo.event.comm.ByteOrder;
import com.fenrevio.basenativeequipments.gertec.org.reconcavo.event.comm.DataBuffer;
import com.fenrevio.basenativeequipments.gertec.org.reconcavo.event.comm.SimpleCommand;

import java.io.Serializable;

public class Tc504Command extends SimpleCommand implements Serializable {
    private static final long serialVersionUID = 1L;

    public Tc504Command(short commandId) {
        super(commandId);
    }
    public Tc504Command(short commandId, byte[] data) {
        super(commandId, data);
    }

    @Override
    protected ByteOrder getByteOrder() {
        return ByteOrder.LITTLE_ENDIAN;
    }

    @Override
    public byte[] getSerializedData() {
        int dataLength = getData().length;
        DataBuffer dbf = new DataBuffer();
            dbf.put((byte) Sc504CommDefs.STX);
            dbf.putShort(this.getId(), Sc504CommDefs.DEFAULT_BYTE_ORDER);
            dbf.putInt(dataLength, Sc504CommDefs.DEFAULT_BYTE_ORDER);
            if (dataLength>0) { dbf.put(this.getData()); }
        return dbf.readBytes();
    }

    @Override
    public String toString() {
        return this.getClass().getSimpleName();
    }

    /**
     * Empty marker interfaces that tag a command as a request or a response.
     */
    public static interface Tc504Request { }
    public static interface Tc504Response { }
}
