/*
 * Display-clear request whose payload is one 16-bit little-endian color id. The id is either given
 * as a short or decoded from received bytes through WordCommand.
 */
package com.fenrevio.basenativeequipments.gertec.com.gertec.tc.server.protocol.sc504.commands;

import com.fenrevio.basenativeequipments.gertec.com.gertec.tc.server.util.NamedColor;

public class IDvDispClear extends WordCommand implements Tc504Command.Tc504Request {
    private static final long serialVersionUID = 1L;
    public IDvDispClear(short color) {
        super(Sc504CommDefs.ID_V_DISP_CLEAR, color);
    }
    public IDvDispClear(byte[] data) {
        super(Sc504CommDefs.ID_V_DISP_CLEAR, data);
    }
    public short getColor() {
        return getShortValue();
    }

    @Override
    public String toString() {
        // Shows the name NamedColor resolves for the id rather than the raw number.
        return String.format("%s (Color: %s)", this.getClass().getSimpleName(), NamedColor.fromId(getColor()).name());
    }
}
