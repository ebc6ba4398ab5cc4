/*
 * hideId, inline and label come from the JSON; inline is false when missing.
 */
package com.evrivo.translation.node;

/** A hide block within a line, with its label. */
public class SpanHblockNode extends Node
{
    public int hideId;
    public boolean inline;
    public String label;
}
