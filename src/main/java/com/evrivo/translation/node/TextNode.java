/*
 * A text run that can be split: the copy constructor makes the tail of a run into a new node in
 * the same style.
 */
package com.evrivo.translation.node;

/** A run of text (TEXT or SPACE) in one style. */
public class TextNode extends Node
{
    public int textId;

    /**
     * Needed by NodeReader, which creates nodes through newInstance.
     */
    public TextNode()
    {
    }

    /** The part of source from index on, in source's style. */
    public TextNode(TextNode source, int index)
    {
        type = source.type;
        id = source.id;
        style = source.style;
        textId = source.textId;
        isUrl = source.isUrl;
        marked = source.marked;
        cref = source.cref;
        plain = source.plain;
        suppressed = source.suppressed;
        // Source text hello with index 2 gives llo and length 3. prev, next, closing, visible and
        // matched are not copied.
        text = source.text.substring(index);
        length = text.length();
    }
}
