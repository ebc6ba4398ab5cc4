/*
 * Renders a chosen subset of article nodes in article order rather than list order, by walking the
 * next chain from first and testing each node against the list.
 */
package com.evrivo.translation;

import com.evrivo.translation.node.Node;
import com.evrivo.translation.render.HtmlRenderer;

import java.util.List;

/** Renders the nodes of a list, in article order, through the HTML renderer. */
public final class NodeListRenderer
{
    private final HtmlOutput writer;
    private final HtmlRenderer renderer;

    public NodeListRenderer(HtmlOutput writer, HtmlRenderer renderer)
    {
        this.writer = writer;
        this.renderer = renderer;
    }

    /** Walks the article from first and renders each node the list holds, then flushes the output. */
    public void render(List list, Node first)
    {
        for (Node node = first; node != null; node = node.next)
        {
            // contains scans the list for every node, so the cost grows with article length times
            // list size.
            if (list.contains(node))
                renderer.renderNode(node);
        }
        // Flushing makes this output final, beyond the reach of later template replacement.
        writer.flush();
    }
}
