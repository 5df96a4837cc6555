/*
 * Request with a 32-bit always-live flag, encoded as 1 for true and 0 for false. Received bytes
 * decode through DwordCommand, and any value other than 1 reads as false.
 */
package com.fenrevio.basenativeequipments.gertec.com.gertec.tc.server.protocol.sc504.commands;

public class IDvAlwaysLive extends DwordCommand implements Tc504Command.Tc504Request {
    private static final long serialVersionUID = 1L;
    public IDvAlwaysLive(boolean alwaysLive) {
        super(Sc504CommDefs.ID_V_ALWAYS_LIVE, alwaysLive?1:0);
    }
    public IDvAlwaysLive(byte[] data) {
        super(Sc504CommDefs.ID_V_ALWAYS_LIVE, data);
    }
    public boolean isAlwaysLive() {
        return getIntValue()==1;
    }
    @Override
    public String toString() {
        return String.format("%s (alwaysLive: %s)", this.getClass().getSimpleName(), isAlwaysLive());
    }
}
