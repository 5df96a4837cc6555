/*
 * Continue request with a 32-bit flag: accepting sends 1, refusing sends 0, and isAccepted reads
 * the same value back.
 */
package com.fenrevio.basenativeequipments.gertec.com.gertec.tc.server.protocol.sc504.commands;

public class IDContinue extends DwordCommand implements Tc504Command.Tc504Request {
    private static final long serialVersionUID = 1L;
    public IDContinue(boolean accept) {
        super(Sc504CommDefs.ID_CONTINUE, accept?1:0);
    }
    public IDContinue(byte[] data) {
        super(Sc504CommDefs.ID_CONTINUE, data);
    }
    public boolean isAccepted() {
        return getIntValue()==1;
    }
}
