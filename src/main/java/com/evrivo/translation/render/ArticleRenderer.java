/*
 * Base of the article renderers, sharing one RenderContext. Every step but renderList is empty
 * here, so a subclass overrides only the steps it needs.
 */
package com.evrivo.translation.render;

import com.evrivo.translation.RenderContext;

import java.util.List;

/** Renders the nodes of a context: begin, render (prepareNodes, then renderAll), finish. */
public abstract class ArticleRenderer
{
    protected RenderContext context;

    public ArticleRenderer(RenderContext context)
    {
        this.context = context;
    }

    public void begin()
    {
    }

    public void render()
    {
        // prepareNodes runs before renderAll so the nodes are ready before any of them is written.
        prepareNodes();
        renderAll();
    }

    public void prepareNodes()
    {
    }

    public void renderAll()
    {
    }

    public abstract void renderList(List list);

    public void finish()
    {
    }
}
