/*
 * Identify request built from its id alone; RIDwGetIdentify in this package is its response
 * counterpart.
 */
package com.fenrevio.basenativeequipments.gertec.com.gertec.tc.server.protocol.sc504.commands;

public class IDwGetIdentify extends VoidCommand implements Tc504Command.Tc504Request {
    private static final long serialVersionUID = 1L;
    public IDwGetIdentify() {
        super(Sc504CommDefs.ID_W_GET_IDENTIFY);
    }
}
