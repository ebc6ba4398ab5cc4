/*
 * Base of every article node: its NodeType, the doubly linked prev and next neighbours, the text
 * with its length, and the style and state flags that renderers read. Subclasses add the fields of
 * their kind, and NodeReader fills any of these by name.
 */
package com.evrivo.translation.node;

/** One node of an article, linked to the nodes before and after it. */
public class Node
{
    public NodeType type;
    public Node prev;
    public Node next;
    /** The closing mark of a structure rather than its opening one. */
    public boolean closing;
    public String text;
    /**
     * Kept equal to text.length() by NodeReader and by the TextNode copy constructor.
     */
    public int length;
    /** The style index, written as the class S<id>. */
    public int id;
    /** Zero for text that the spanned text leaves out. */
    public int style;
    public boolean visible;
    public boolean marked;
    public boolean matched;
    public boolean isUrl;
    /** Its words may be looked up (unless the engine says not). */
    public boolean cref = true;
    public boolean plain;
    public boolean suppressed;

    public boolean hasSameStyle(Node other)
    {
        // Compares only the style index id; a null other never has the same style.
        return other != null && other.id == id;
    }
}
