/*
 * Builds the doubly linked chain of an article's nodes, keeping first and last so each add takes
 * constant time.
 */
package com.evrivo.translation;

import com.evrivo.translation.node.Node;

/** The nodes of one article in order, linked as they are added. */
public final class RenderContext
{
    private Node first;
    private Node last;

    /** Adds the node after the last one. */
    public void render(Node node)
    {
        if (last == null)
            first = node;
        else
        {
            // The added node's own next is not cleared here, so it should arrive unlinked.
            last.next = node;
            node.prev = last;
        }
        last = node;
    }

    public Node getFirstNode()
    {
        return first;
    }
}
