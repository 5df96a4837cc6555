/*
 * Immutable set of display settings: the constructor takes every value once, and the getters only
 * return them, with no validation or defaults. The fields are wrapper types and NamedColor
 * references, so any of them is null when the caller passes null.
 */
package com.fenrevio.basenativeequipments.gertec.com.gertec.tc.server.dao;

import com.fenrevio.basenativeequipments.gertec.com.gertec.tc.server.util.NamedColor;

/**
 * Where and how a text is shown on the terminal's display.
 */
public class ExhibitionParam {

    private final Integer x;
    private final Integer y;
    private final String font;
    private final Integer fontSize;
    private final NamedColor fgColor;
    private final NamedColor bgColor;

    public ExhibitionParam(Integer x, Integer y, String font, Integer fontSize, NamedColor fgColor, NamedColor bgColor) {
        this.x = x;
        this.y = y;
        this.font = font;
        this.fontSize = fontSize;
        this.fgColor = fgColor;
        this.bgColor = bgColor;
    }

    public Integer getX() { return x; }
    public Integer getY() { return y; }
    public String getFont() { return font; }
    public Integer getFontSize() { return fontSize; }
    public NamedColor getFgColor() { return fgColor; }
    public NamedColor getBgColor() { return bgColor; }
}
