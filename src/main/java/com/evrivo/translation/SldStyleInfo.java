/*
 * Immutable style record parsed once from a JSON object; HtmlOutput turns each one into a CSS
 * class.
 */
package com.evrivo.translation;

import org.json.JSONObject;

/**
 * A text style of the dictionary: colour (hex RGB), size (1 small, 2 large), vertical align (1 sub, 2
 * super), bold, italic, underline.
 */
public final class SldStyleInfo
{
    private final int color;
    private final int size;
    private final int verticalAlign;
    private final boolean bold;
    private final boolean italic;
    private final boolean underline;

    /** Reads {"color": "336699", "size": 0, "verticalAlign": 0, "bold": false, "italic": false, "underline": false}; each key may be left out. */
    public SldStyleInfo(JSONObject style)
    {
        // The colour is parsed as hex: "336699" gives 0x336699, and a missing key gives 0, black.
        // A non-hex string throws NumberFormatException.
        color = Integer.parseInt(style.optString("color", "0"), 16);
        // optInt and optBoolean give 0 and false for missing keys, which add no size, alignment or
        // flag to the CSS.
        size = style.optInt("size");
        verticalAlign = style.optInt("verticalAlign");
        bold = style.optBoolean("bold");
        italic = style.optBoolean("italic");
        underline = style.optBoolean("underline");
    }

    public int getColor()
    {
        return color;
    }

    public int getSize()
    {
        return size;
    }

    public int getVerticalAlign()
    {
        return verticalAlign;
    }

    public boolean isBold()
    {
        return bold;
    }

    public boolean isItalic()
    {
        return italic;
    }

    public boolean isUnderline()
    {
        return underline;
    }
}
