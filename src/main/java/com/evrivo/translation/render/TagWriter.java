/*
 * Holds the tag state for a walk over a node list. The renderer sets the current node and advances
 * it with advanceToNext. The open and close methods write through the shared HtmlOutput and update
 * the cref and class flags, which the renderer checks before opening or closing again. Class span
 * tags are built once per style id and cached.
 */
package com.evrivo.translation.render;

import com.evrivo.translation.HtmlOutput;
import com.evrivo.translation.node.Node;

import java.util.HashMap;

class TagWriter
{
    protected HtmlOutput writer;
    private Node current;
    private boolean crefActive;
    private boolean classSpanOpen;
    private String closeTag;
    private HashMap classSpanCache = new HashMap(10);
    private boolean styleFlag = false;
    private String defaultCloseTag = "";

    public TagWriter(HtmlOutput writer)
    {
        this.writer = writer;
        this.crefActive = false;
        this.classSpanOpen = false;
        closeTag = "</span>";
        defaultCloseTag = "</span>";
        // Field initializers run before the constructor body, so this value replaces the empty one
        // declared below.
        crefOpenTag = "<span shdd-cref>";
    }

    void openCrefSpan()
    {
        this.writer.write(this.crefOpenTag);
        closeTag = defaultCloseTag;
        setCrefActive(true);
    }
    private String crefOpenTag = "";

    public void setClassSpanOpen(boolean open)
    {
        this.classSpanOpen = open;
    }

    /**
     * Checks if word marking is needed
     */
    
    public boolean isCrefNeeded()
    {
        // A null dictionary counts as enabled, so then the node's cref flag alone decides.
        return current.cref && (writer.getDictionary() == null || writer.getDictionary().isCrefEnabled());
    }

    public boolean isClassSpanOpen()
    {
        return classSpanOpen;
    }

    public boolean isCrefActive()
    {
        return crefActive;
    }

    final boolean advanceToNext()
    {
        // At the last node the method stays put and returns false, so after a do-while loop
        // getCurrent still gives the last node.
        if (current.next != null)
        {
            current = current.next;
            return true;
        }
        else
        {
            return false;
        }
    }

    final Node getCurrent()
    {
        return current;
    }

    final void setCurrent(Node node)
    {
        this.current = node;
    }

    final void openClassSpan()
    {
        Integer styleID = current.id;
        String []styleTags = (String[]) classSpanCache.get(styleID);
        
        if (styleTags == null)
        {
            styleTags = new String [2];
            // For style id 7 the cached pair is "<span class=\"S7\">" and "</span>".
            styleTags[0] = "<span class=\"S" + styleID + "\">";
            styleTags[1] = "</span>";
            
            classSpanCache.put(styleID, styleTags);
        }

        writer.write(styleTags[0]);
        setClassSpanOpen(true);
    }

    final void closeClassSpan()
    {
        writer.write("</span>");
        setClassSpanOpen(false);
    }

    void closeCrefSpan()
    {
        writer.write(closeTag);
        setCrefActive(false);
    }
    
    public void setCrefActive (boolean active)
    {
        crefActive = active;
    }
}
