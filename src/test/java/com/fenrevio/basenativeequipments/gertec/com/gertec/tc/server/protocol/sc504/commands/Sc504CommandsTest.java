/*
 * Checks the byte frames that the SC504 command classes build, and that their byte-array
 * constructors read those frames back to the same values. Each frame seen here starts with a
 * seven-byte header: the value 2, the command id, then a byte that equals the payload length.
 * Numbers in the payload are written low byte first, and text ends with a zero byte. It also
 * checks how identify replies give a terminal type and version, and how TerminalType lookups
 * behave on unknown keys.
 */
package com.fenrevio.basenativeequipments.gertec.com.gertec.tc.server.protocol.sc504.commands;

import com.fenrevio.basenativeequipments.gertec.com.gertec.tc.server.dao.ExhibitionParam;
import com.fenrevio.basenativeequipments.gertec.com.gertec.tc.server.protocol.TerminalType;
import com.fenrevio.basenativeequipments.gertec.com.gertec.tc.server.util.NamedColor;
import org.junit.jupiter.api.Test;

import java.util.Arrays;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

class Sc504CommandsTest {

    /**
     * Drops the seven header bytes so that what is left can be passed to a command's byte-array
     * constructor, which lets each test round-trip a command.
     */
    private static byte[] payload(Tc504Command command) {
        byte[] frame = command.getSerializedData();
        return Arrays.copyOfRange(frame, 7, frame.length);
    }

    @Test
    void commandsWithoutPayloadOrWithANumber() {
        // Commands with no payload are the header alone: only the command id (17, 19) differs, and
        // the length byte is 0.
        assertArrayEquals(new byte[]{2, 17, 0, 0, 0, 0, 0}, new IDvLive().getSerializedData());
        assertArrayEquals(new byte[]{2, 19, 0, 0, 0, 0, 0}, new IDwGetIdentify().getSerializedData());
        // A boolean is sent as a four-byte int, 1 for true and 0 for false, so the length byte is
        // 4.
        assertArrayEquals(new byte[]{2, 21, 0, 4, 0, 0, 0, 1, 0, 0, 0}, new IDContinue(true).getSerializedData());
        assertArrayEquals(new byte[]{2, 29, 0, 4, 0, 0, 0, 0, 0, 0, 0}, new IDvAlwaysLive(false).getSerializedData());
        // RED's id is written as the two bytes 2, 0: a short, low byte first.
        IDvDispClear clear = new IDvDispClear(NamedColor.RED.getId());
        assertArrayEquals(new byte[]{2, 33, 0, 2, 0, 0, 0, 2, 0}, clear.getSerializedData());

        assertTrue(new IDContinue(payload(new IDContinue(true))).isAccepted());
        assertFalse(new IDContinue(payload(new IDContinue(false))).isAccepted());
        assertTrue(new IDvAlwaysLive(payload(new IDvAlwaysLive(true))).isAlwaysLive());
        // getColor returns a short, so the expected id is narrowed to match.
        assertEquals(NamedColor.RED.getId().shortValue(), new IDvDispClear(payload(clear)).getColor());
        assertEquals("IDvDispClear (Color: RED)", clear.toString());
    }

    @Test
    void showTextFromTextAloneFromFieldsAndFromAnExhibitionParam() {
        IDvShowText textOnly = new IDvShowText("Oi");
        // Length 3 counts 'O', 'i' and the ending zero byte.
        assertArrayEquals(new byte[]{2, 35, 0, 3, 0, 0, 0, 'O', 'i', 0}, textOnly.getSerializedData());
        assertTrue(new IDvShowText(payload(textOnly)).toString().contains("text: Oi,"));
        // A second instance is built and thrown away, so the next line shows that a later
        // construction does not replace textOnly's text.
        new IDvShowText("Tchau");
        assertEquals("Oi", textOnly.getQueryText());

        IDvShowText fields = new IDvShowText((short) 10, (short) 20, "Oi", "f", (short) 12, (short) 1, (short) 0);
        // Length 15 is 3 for "Oi\0", plus 2 for "f\0", plus 2 bytes for each of the five shorts.
        assertArrayEquals(new byte[]{2, 35, 0, 15, 0, 0, 0, 'O', 'i', 0, 10, 0, 20, 0, 'f', 0, 12, 0, 1, 0, 0, 0},
                fields.getSerializedData());
        assertEquals("IDvShowText\nArgDisplayText (text: Oi, posX: 10, posY: 20, font: f, fontSize: 12, fontColor: 1, backgroundColor: 0)",
                new IDvShowText(payload(fields)).toString());

        ExhibitionParam param = new ExhibitionParam(10, 20, "f", 12, NamedColor.WHITE, NamedColor.BLACK);
        // This only matches the frame above if WHITE gives font color 1 and BLACK gives background
        // 0.
        assertArrayEquals(fields.getSerializedData(), new IDvShowText("Oi", param).getSerializedData());
    }

    @Test
    void identifyResponseDecodesTypeAndVersion() {
        // After the leading 49, the type is read high byte first: 0x01F8 = 504. In this four-byte
        // reply the last byte, 7, is the version.
        RIDwGetIdentify tc504 = new RIDwGetIdentify(new byte[]{49, 0x01, (byte) 0xF8, 7});
        assertEquals(504, tc504.getTermType());
        assertEquals(7, tc504.getTermVersion());

        // 0x01FA = 506. With five bytes the expected version is built as 0xFA + 5 + 2 = 257, so
        // this reply is decoded differently from the four-byte one.
        RIDwGetIdentify tc506 = new RIDwGetIdentify(new byte[]{49, 0x01, (byte) 0xFA, 5, 0});
        assertEquals(506, tc506.getTermType());
        assertEquals(0xFA + 5 + 2, tc506.getTermVersion());

        // 0x0258 = 600. Here the version bytes are the digits '1' '2' '3', read as the decimal
        // number 123.
        RIDwGetIdentify gbot = new RIDwGetIdentify(new byte[]{49, 0x02, 0x58, '1', '2', '3'});
        assertEquals(600, gbot.getTermType());
        assertEquals(123, gbot.getTermVersion());
    }

    @Test
    void terminalTypeLookups() {
        // Each lookup returns null for an id or name it does not know; none of them throws.
        assertEquals(TerminalType.TC_506_MIDIA, TerminalType.fromSc504Id((short) 506));
        assertNull(TerminalType.fromSc504Id((short) 505));
        assertEquals(TerminalType.TC_502, TerminalType.fromSc501Id("#tc300"));
        assertNull(TerminalType.fromSc501Id("#tc999"));
        assertEquals(TerminalType.GB_601, TerminalType.fromDbValue("GB_601"));
        assertNull(TerminalType.fromDbValue("GB_999"));
    }
}
