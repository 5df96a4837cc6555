package com.fenrevio.basenativeequipments.gertec.com.gertec.tc.server.util;

/**
 * Display colours, each sent to the terminal as its id.
 */
public enum NamedColor {
    BLACK(0),
    WHITE(1),
    RED(2),
    GREEN(3),
    BLUE(4),
    YELLOW(5),
    ;

    /**
     * Unknown ids return null.
     */
    public static NamedColor fromId(short id) {
        for (NamedColor color : values()) {
            if (color.id == id) {
                return color;
            }
        }
        return null;
    }

    private final Short id;

    private NamedColor(int id) {
        this.id = (short) id;
    }

    public Short getId() { return id; }
}
