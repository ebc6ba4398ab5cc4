/*
 * Wraps an HtmlRenderer so that single nodes, lists and node preparation all go through the same
 * HTML writing; each method forwards one call.
 */
package com.evrivo.translation.render;

import com.evrivo.translation.HtmlOutput;
import com.evrivo.translation.RenderContext;
import com.evrivo.translation.node.Node;

import java.util.List;

/** Writes the nodes that WordRenderer does not mark itself, as the HTML renderer does. */
final class SegmentRenderer
{
    private final HtmlRenderer renderer;

    SegmentRenderer(HtmlOutput writer, RenderContext context)
    {
        // The wrapped renderer writes to the writer and context given here, so its output joins
        // the caller's.
        renderer = new HtmlRenderer(writer, context);
    }

    void renderNode(Node node)
    {
        renderer.renderNode(node);
    }

    void mergeTextNodes()
    {
        renderer.prepareNodes();
    }

    void renderList(List list)
    {
        renderer.renderList(list);
    }
}
