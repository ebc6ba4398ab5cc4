/*
 * The order matters: NodeReader's KINDS table is indexed by ordinal, and the JSON names each
 * node's type by these constant names.
 */
package com.evrivo.translation.node;

/** The kinds of article nodes. */
public enum NodeType
{
    TEXT, SPACE, LINK, IMAGE, SOUND, TABLE, TABLE_ROW, TABLE_CELL, DIV, HRULE, ANCHOR, SPAN_HBLOCK, HIDE_HEAD,
    FLOATER, SECTION, INPUT, ITEM, REFERENCE, URLNODE, BUTTON, POPUP, NO_BREAK, LIST, LITEM, GROUP, DIVISION
}
