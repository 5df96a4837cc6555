/*
 * Maps each supported terminal model to the identifier it reports on the wire, a display name and
 * a screen size. The string-identified models have a null numeric id, and the numeric-identified
 * ones have a null string id. So fromSc501Id and fromSc504Id each cover one group and return null
 * for anything else. getDbValue stores the constant's name, and fromDbValue reads it back.
 */
package com.fenrevio.basenativeequipments.gertec.com.gertec.tc.server.protocol;

public enum TerminalType {
    TC_406(null, "#tc406",     "Busca preG2",      320, 240),
    TC_502(null, "#tc502",     "Busca preco",      null, null),  // tambem eh o #tc300
    TC_505(null, "#tc505",     "TC-505",       128, 64),
    TC_507(null, "#tc507",     "TC-506",       128, 64),
    TC_506_S(null, "#tc506s",  "TC-506 S",     320, 240),
    TC_506_E(null, "#tc506e",  "TC-506 E",     320, 240),
    TC_406_E(null, "#bpg2e",   "Busca preG2 E",320, 240),
    TC_504((short)504, null,   "TC-504",       320, 240),
    TC_506_MIDIA((short)506, null, "TC-506 Midia", 480, 272),
    TC_508((short)508, null,   "TC-508",       480, 272),
    GB_600((short)600, null,   "G-BOT",        1280, 800),
    GB_601((short)601, null,   "G-BOT - 2",    1280, 800),
    ;
    /**
     * Returns null for any id not listed, including every string-identified model, whose numeric
     * id is null.
     */
    public static TerminalType fromSc504Id(short sc504Id) {
        switch(sc504Id) {
        case 504: return TerminalType.TC_504;
        case 506: return TerminalType.TC_506_MIDIA;
        case 508: return TerminalType.TC_508;
        case 600: return TerminalType.GB_600;
        case 601: return TerminalType.GB_601;
        default: return null;
        }
    }
    /**
     * Both "#tc502" and "#tc300" resolve to TC_502, so getSc501Id on the result returns "#tc502"
     * even when "#tc300" came in. A null argument makes the String switch throw
     * NullPointerException.
     */
    public static TerminalType fromSc501Id(String commandId) {
        switch(commandId) {
        case "#tc406"  : return TerminalType.TC_406;
        case "#tc502"  : return TerminalType.TC_502;
        case "#tc505"  : return TerminalType.TC_505;
        case "#tc507"  : return TerminalType.TC_507;
        case "#tc506s" : return TerminalType.TC_506_S;
        case "#tc506e" : return TerminalType.TC_506_E;
        case "#bpg2e"  : return TerminalType.TC_406_E;
        case "#tc300"  : return TerminalType.TC_502;
        default: return null;
        }
    }

    /**
     * An unknown name makes valueOf throw; this catches it and returns null, so callers handle
     * null rather than an exception.
     */
    public static TerminalType fromDbValue(String dbValue) {
        if (dbValue==null) { return null; }
        try {
            return TerminalType.valueOf(dbValue);
        } catch(RuntimeException ex) {
            return null;
        }
    }

    private final Short sc504Id;
    private final String sc501Id;
    private final String marketName;
    /**
     * Width and height are boxed because TC_502 keeps both null.
     */
    private final Integer displayWidth;
    private final Integer displayHeight;

    private TerminalType(Short sc504Id, String sc501Id, String marketName, Integer displayWidth, Integer displayHeight) {
        this.sc504Id = sc504Id;
        this.sc501Id = sc501Id;
        this.marketName = marketName;
        this.displayWidth = displayWidth;
        this.displayHeight = displayHeight;
    }

    public String getSc501Id() { return sc501Id; }
    public Short getSc504Id() { return sc504Id; }
    public String getMarketName() { return marketName; }
    public String getDbValue() { return name(); }
    public Integer getDisplayWidth() { return displayWidth; }
    public Integer getDisplayHeight() { return displayHeight; }
}
