/*
 * Identify response whose payload holds a leading byte 49, a big-endian 16-bit terminal type id
 * and version data. The constructor reads the type, resolves it with TerminalType.fromSc504Id and
 * picks a version rule per model. Building from a short alone writes a version byte of 0.
 */
package com.fenrevio.basenativeequipments.gertec.com.gertec.tc.server.protocol.sc504.commands;

import com.fenrevio.basenativeequipments.gertec.com.gertec.tc.server.protocol.TerminalType;
import com.fenrevio.basenativeequipments.gertec.org.reconcavo.event.comm.ByteOrder;
import com.fenrevio.basenativeequipments.gertec.org.reconcavo.event.comm.DataBuffer;

public class RIDwGetIdentify extends Tc504Command implements Tc504Command.Tc504Response {

    private static byte[] getData(short termType, byte termVersion) {
        DataBuffer dbf = new DataBuffer();
        dbf.put((byte)49);
        dbf.putShort(termType, ByteOrder.BIG_ENDIAN);
        dbf.put(termVersion);
        return dbf.readBytes();
    }
    private static final long serialVersionUID = 1L;
    private final short termType;
    private final int termVersion;
    public RIDwGetIdentify(short termType) {
        this(getData(termType, (byte)0));
    }
    public RIDwGetIdentify(byte[] data) {
        super(Sc504CommDefs.R_ID_W_GET_IDENTIFY, data);
        // Two independent buffers over the same bytes: dataBuffer walks the type and then the
        // trailing fields, while termVersionBuffer skips to the bytes at index 2 and 3.
        DataBuffer dataBuffer = new DataBuffer().put(data);
        DataBuffer termVersionBuffer = new DataBuffer().put(data);
        termVersionBuffer.readByte(); termVersionBuffer.readByte();
        dataBuffer.readByte();
        termType = dataBuffer.readShort(ByteOrder.BIG_ENDIAN);

        // These two bytes are read for every model. Each becomes two hex digits and a space, and
        // hexToDec returns its value, e.g. 0x1A gives "1A " and then 26.
        String penultimoHex = String.format("%02X ", termVersionBuffer.readByte());
        String ultimoHex = String.format("%02X ", termVersionBuffer.readByte());
        int penultimoByte = hexToDec(penultimoHex);
        int ultimoByte = hexToDec(ultimoHex);

        int versao = 0;
        TerminalType terminal =  TerminalType.fromSc504Id(getTermType());
        // TC_506_MIDIA adds the two bytes, plus 2 when termVersionBuffer still has bytes; e.g.
        // 0x01 and 0x10 give 17, or 19 with more bytes.
        if (terminal==TerminalType.TC_506_MIDIA) {
            if (termVersionBuffer.available() > 0) {
                versao = (penultimoByte + ultimoByte + 2);
            } else {
                versao = (penultimoByte + ultimoByte);
            }
        } else if (terminal==TerminalType.TC_504) {
            // Reads the byte at index 3; e.g. RIDwGetIdentify((short)504) writes 31 01 F8 00,
            // which yields type 504 and version 0.
            versao = dataBuffer.readByte();
        } else if (dataBuffer.available()>1){
            String versaoTexto = dataBuffer.readString();
            versao = Integer.parseUnsignedInt(versaoTexto);
        }
        this.termVersion = versao;
    }

    // Converte o texto hexadecimal ignorando o ultimo caractere (espaco do formato)
    private int hexToDec(String hex) {
        String hexa ="0123456789ABCDEF";
        int n;
        int valorConvertido = 0;

        for (int i = 0; i < hex.length() - 1; i++) {
            char ch = hex.charAt(i);
            n = hexa.indexOf(ch);
            valorConvertido = 16 * valorConvertido + n;
        }
        return valorConvertido;
    }
    
    public short getTermType() { return termType; }

    public int getTermVersion() { return termVersion; }

}
