/*
 * Collects the item nodes of one section in the order they are added, with the section's type,
 * which is 0 until setType.
 */
package com.evrivo.translation;

import com.evrivo.translation.node.ItemNode;

import java.util.ArrayList;
import java.util.List;

/** The items gathered under one section, and the section's type. */
public final class TableState
{
    private int type;
    private final List<ItemNode> items = new ArrayList<ItemNode>();

    public int getType()
    {
        return type;
    }

    public void setType(int type)
    {
        this.type = type;
    }

    public void add(ItemNode item)
    {
        items.add(item);
    }
}
