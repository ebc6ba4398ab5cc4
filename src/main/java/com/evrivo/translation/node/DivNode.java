/*
 * NodeReader sets these fields by name. Missing strings stay null, and align keeps -1, outside 0
 * to 3, when no alignment is given.
 */
package com.evrivo.translation.node;

import com.evrivo.translation.Direction;

/** A block with its direction, margins, indent and alignment (0 left, 1 center, 2 right, 3 justify). */
public class DivNode extends Node
{
    public Direction direction;
    public String margin;
    public String indent;
    public String marginTop;
    public String marginBottom;
    public int align = -1;
}
