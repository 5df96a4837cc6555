/*
 * A command built only from an id, with no payload argument.
 */
package com.fenrevio.basenativeequipments.gertec.com.gertec.tc.server.protocol.sc504.commands;

public class VoidCommand extends Tc504Command {
    private static final long serialVersionUID = 1L;
    public VoidCommand(short commandId) {
        super(commandId);
    }
}
