/*
 * NodeReader sets only the keys given, so missing strings stay null, rowspan and colspan stay 0,
 * and both alignments keep -1, outside their ranges.
 */
package com.evrivo.translation.node;

/** A cell of a table; colours are hex without '#'; textAlign 0 left, 1 center, 2 right; verticalAlign 0 middle, 1 top, 2 bottom. */
public class TableCellNode extends Node
{
    public int rowspan;
    public int colspan;
    public String width;
    public String borderStyle;
    public String borderWidth;
    public String borderColor;
    public String background;
    public String borderTopWidth;
    public String borderBottomWidth;
    public String borderLeftWidth;
    public String borderRightWidth;
    public int textAlign = -1;
    public int verticalAlign = -1;
}
