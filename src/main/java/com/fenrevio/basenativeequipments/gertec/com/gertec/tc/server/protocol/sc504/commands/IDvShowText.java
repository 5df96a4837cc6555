/*
 * Show-text request whose constructors all funnel into the byte[] one. That constructor stores the
 * payload and parses it back into an ArgDisplayText, so getArgDisplayText reflects the bytes
 * actually held. The positional and ExhibitionParam forms build an ArgDisplayText and take its
 * serialized bytes. The String form serializes the bare text instead and records it as queryText.
 */
package com.fenrevio.basenativeequipments.gertec.com.gertec.tc.server.protocol.sc504.commands;

import com.fenrevio.basenativeequipments.gertec.com.gertec.tc.server.dao.ExhibitionParam;
import com.fenrevio.basenativeequipments.gertec.com.gertec.tc.server.protocol.sc504.params.ArgDisplayText;
import com.fenrevio.basenativeequipments.gertec.org.reconcavo.event.comm.DataBuffer;

import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;

public class IDvShowText extends Tc504Command implements Tc504Command.Tc504Request {
    private static final long serialVersionUID = 1L;
    private static final Charset TEXT_CHARSET = Charset.forName("ISO-8859-1");
    private static final int TEXT_MAX_LENGTH = 170;

    private final ArgDisplayText argDisplayText;

    /**
     * This instance's own text, as given to the IDvShowText(String) constructor.
     */
    private String queryText;

    /**
     * Each ExhibitionParam getter used here must return non-null or the call throws
     * NullPointerException; colors pass through getId before narrowing to short.
     */
    public IDvShowText(String text, ExhibitionParam exhibitionParam) {
        this(exhibitionParam.getX().shortValue(),
             exhibitionParam.getY().shortValue(),
             text,
             exhibitionParam.getFont(),
             exhibitionParam.getFontSize().shortValue(),
             exhibitionParam.getFgColor().getId().shortValue(),
             exhibitionParam.getBgColor().getId().shortValue());
    }

    public IDvShowText(short posX, short posY, String text, String font, short fontSize, short fontColor, short backgroundColor) {
        this(new ArgDisplayText(posX, posY, text, font, fontSize, fontColor, backgroundColor).getSerializedData());
    }

    public IDvShowText(ArgDisplayText argDisplayText) { this(argDisplayText.getSerializedData()); }

    public IDvShowText(String text) {
        // queryText can be set only after the delegated constructor returns. The other
        // constructors leave it null, so getQueryText returns null for them.
        this(getSerializedData(text));
        this.queryText = text;
    }

    public IDvShowText(byte[] data) {
        super(Sc504CommDefs.ID_V_SHOW_TEXT, data);
        this.argDisplayText = new ArgDisplayText(data);
    }

    public ArgDisplayText getArgDisplayText() { return this.argDisplayText; }

    public String getQueryText(){
        return queryText;
    }

    /**
     * Static helper, separate from the inherited no-argument getSerializedData that builds the
     * full frame. It encodes the text as ISO-8859-1 and passes 170 as the length limit to
     * putString.
     */
    public static byte[] getSerializedData(String text) {
        DataBuffer buffer = new DataBuffer();
        try {
            buffer.putString(text, TEXT_CHARSET.name(), TEXT_MAX_LENGTH);
        } catch (UnsupportedEncodingException e) {
            // Every Java platform must support ISO-8859-1, so this only turns the checked
            // exception into an unchecked one.
            throw new RuntimeException("Invalid charset: "+TEXT_CHARSET);
        }
        return buffer.readBytes();
    }

    @Override
    public String toString() {
        return String.format("%s\n%s", this.getClass().getSimpleName(), getArgDisplayText().toString());
    }
}
