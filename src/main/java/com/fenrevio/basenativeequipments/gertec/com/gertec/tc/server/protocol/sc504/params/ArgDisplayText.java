/*
 * Builds and parses the payload of the terminal's show-text command. The seven-argument
 * constructor holds values for getSerializedData, which writes them through DataBuffer in the
 * order the reader expects. The byte[] constructor reads the same layout back through
 * DataBuffer.readString and readShort.
 */
package com.fenrevio.basenativeequipments.gertec.com.gertec.tc.server.protocol.sc504.params;

import com.fenrevio.basenativeequipments.gertec.com.gertec.tc.server.protocol.sc504.commands.Sc504CommDefs;
import com.fenrevio.basenativeequipments.gertec.org.reconcavo.event.comm.ByteOrder;
import com.fenrevio.basenativeequipments.gertec.org.reconcavo.event.comm.DataBuffer;

import java.io.UnsupportedEncodingException;

/**
 * Payload of ID_V_SHOW_TEXT. Layout: the text ended by a zero byte, posX and posY, the font name
 * ended by a zero byte, then fontSize, fontColor and backgroundColor, each number a
 * little-endian short. A payload of the text alone, as IDvShowText(String) sends, is read too.
 */
public class ArgDisplayText {
    private static final String TEXT_CHARSET = "ISO-8859-1";
    /**
     * Cap in encoded bytes, applied separately to the text and to the font name before each one's
     * zero byte; a 200-character text writes 170 bytes and then the zero.
     */
    private static final int TEXT_MAX_LENGTH = 170;
    private static final ByteOrder ORDER = Sc504CommDefs.DEFAULT_BYTE_ORDER;

    private String text;
    private short posX;
    private short posY;
    private String font;
    private short fontSize;
    private short fontColor;
    private short backgroundColor;

    public ArgDisplayText(short posX, short posY, String text, String font, short fontSize, short fontColor, short backgroundColor) {
        this.posX = posX;
        this.posY = posY;
        this.text = text;
        this.font = font;
        this.fontSize = fontSize;
        this.fontColor = fontColor;
        this.backgroundColor = backgroundColor;
    }

    /**
     * When the payload holds only the text, readString consumes its zero byte and available() is
     * 0, so posX, posY, the size and the colours stay 0 and font stays null.
     */
    public ArgDisplayText(byte[] data) {
        DataBuffer buffer = new DataBuffer().put(data);
        this.text = buffer.readString();
        if (buffer.available() > 0) {
            this.posX = buffer.readShort(ORDER);
            this.posY = buffer.readShort(ORDER);
            this.font = buffer.readString();
            this.fontSize = buffer.readShort(ORDER);
            this.fontColor = buffer.readShort(ORDER);
            this.backgroundColor = buffer.readShort(ORDER);
        }
    }

    public byte[] getSerializedData() {
        DataBuffer buffer = new DataBuffer();
        try {
            // Worked example: the text "AB" followed by posX 1 gives the bytes 41 42 00, then 01
            // 00 for posX in the little-endian order.
            buffer.putString(text, TEXT_CHARSET, TEXT_MAX_LENGTH);
            buffer.putShort(posX, ORDER).putShort(posY, ORDER);
            buffer.putString(font, TEXT_CHARSET, TEXT_MAX_LENGTH);
            buffer.putShort(fontSize, ORDER).putShort(fontColor, ORDER).putShort(backgroundColor, ORDER);
        } catch (UnsupportedEncodingException e) {
            // ISO-8859-1 is a charset every Java runtime must support, so this branch is not
            // reached in practice.
            throw new RuntimeException("Invalid charset: " + TEXT_CHARSET);
        }
        return buffer.readBytes();
    }

    @Override
    public String toString() {
        return String.format("ArgDisplayText (text: %s, posX: %d, posY: %d, font: %s, fontSize: %d, fontColor: %d, backgroundColor: %d)",
                text, posX, posY, font, fontSize, fontColor, backgroundColor);
    }
}
