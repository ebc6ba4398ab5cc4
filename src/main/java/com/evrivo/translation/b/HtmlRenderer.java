/*
 * Feeds parsed nodes into a RenderContext and later turns that context into a styled
 * SpannableStringBuilder. handleToken first lets TokenRenderer link lists and groups, then decodes
 * the node's escaped text and hands the node to the sink. initSink must run before any token
 * arrives. buildSpans, which reads the dictionary's styles, runs after the last token so that
 * getSpannedText has a result.
 */
package com.evrivo.translation.b;

import android.text.SpannableStringBuilder;

import com.evrivo.core.Dictionary;
import com.evrivo.translation.RenderContext;
import com.evrivo.translation.node.Node;
import com.evrivo.translation.render.SpanRenderer;

/**
 * Decodes escaped node text and passes the nodes to the sink.
 */
public final class HtmlRenderer extends TokenRenderer
{
    protected RenderContext sink;
    private SpanRenderer spanRenderer;
    private Dictionary dictionary;

    
    public HtmlRenderer()
    {
    }

    
    public HtmlRenderer(Dictionary dictionary)
    {
        this.dictionary = dictionary;
    }

    
    public final Dictionary getDictionary()
    {
        return this.dictionary;
    }

    
    /**
     * Returns null until buildSpans has run.
     */
    public final SpannableStringBuilder getSpannedText()
    {
        return (spanRenderer != null)? spanRenderer.getSpanned() : null;
    }

    
    @Override
    public final boolean handleToken(Node token)
    {
        // Structural linking sees the raw token before its text is decoded and rendered.
        super.handleToken(token);
        token.text = decodeEscapes(token.text);
        sink.render(token);
        return true;
    }

    /**
     * Creates a new sink
     *
     * @return this renderer
     */
    public final TokenRenderer initSink()
    {
        sink = new RenderContext();
        return this;
    }

    /**
     * Add spans to sink
     *
     * @return this renderer
     */
    public final TokenRenderer buildSpans()
    {
        spanRenderer = new SpanRenderer(this, sink);
        spanRenderer.render();
        spanRenderer.finish();
        return this;
    }

    @Override
    public final String getOutput()
    {
        return null;
    }

    @Override
    public final void reset()
    {
        super.reset();
    }
}
