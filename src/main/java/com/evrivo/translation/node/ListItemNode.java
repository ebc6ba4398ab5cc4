/*
 * index and level come from the JSON by name; each is 0 when missing.
 */
package com.evrivo.translation.node;

/** An item of a list: its list, its index among the list's items and the list's nesting level. */
public class ListItemNode extends Node
{
    public ElementToken token;
    public int index;
    public int level;
}
