/*
 * Live request built from its id alone, with no payload argument.
 */
package com.fenrevio.basenativeequipments.gertec.com.gertec.tc.server.protocol.sc504.commands;

public class IDvLive extends VoidCommand implements Tc504Command.Tc504Request {
    private static final long serialVersionUID = 1L;
    public IDvLive() {
        super(Sc504CommDefs.ID_V_LIVE);
    }
}
