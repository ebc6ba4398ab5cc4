/*
 * Base consumer for parsed nodes that links structure as the nodes arrive in document order. A
 * stack of DepthTracker objects, one per open list, numbers the list items and gives each its
 * nesting level. A stack of open groups pairs each closing group with its opening one. The
 * previous node lets an opening group that directly follows a closing group point back to it, and
 * reset clears all three.
 */
package com.evrivo.translation.b;

import android.text.TextUtils;

import com.evrivo.translation.node.ElementToken;
import com.evrivo.translation.node.GroupToken;
import com.evrivo.translation.node.ListItemNode;
import com.evrivo.translation.node.Node;
import com.evrivo.translation.node.NodeType;

import java.util.Stack;

/**
 * Article stream consumer.
 *
 */
public abstract class TokenRenderer
{
    private Stack frames = new Stack();
    private Stack groupStack = new Stack();
    private Node lastToken;

    /**
     * Decode all escaped characters (format: \%XX)
     *
     * @param text - input string
     * @return decoded string
     */
    protected static String decodeEscapes(String text)
    {
        if (!TextUtils.isEmpty(text))
        {
            StringBuffer buf = new StringBuffer(text);
            String decoded;
            // Example: "a\%41b" has its escape at index 1, the two hex digits "41" parse as 0x41,
            // the four characters become 'A' to give "aAb", and the search resumes at index 2,
            // past the decoded character, so that character is never read as part of a new escape.
            for (int idx = buf.indexOf("\\%"); idx != -1; idx = buf.indexOf("\\%", idx))
            {
                decoded = Character.toString((char) Integer.parseInt(buf.substring(idx + 2, idx + 4), 16));
                buf.replace(idx, idx + 4, decoded);
                ++idx;
            }
            return buf.toString();
        }
        else
        {
            return text;
        }
    }

    
    /**
     * Handles parsed node
     * @param token node
     * @return always true
     */
    public boolean handleToken(Node token)
    {
        if (token.type == NodeType.LIST)
        {
            ElementToken listToken = (ElementToken) token;
            if (!listToken.closing)
            {
                frames.push(new DepthTracker(this, listToken));
            }
            else if (frames.size() > 0)
            {
                frames.pop();
            }
        }
        else if (token.type == NodeType.LITEM)
        {
            if (frames.size() > 0)
            {
                ((DepthTracker) frames.peek()).annotate((ListItemNode) token, frames.size() - 1);
            }
        }
        else if (token.type == NodeType.GROUP)
        {
            GroupToken group = (GroupToken) token;
            if (!group.closing)
            {
                groupStack.push(group);

                if (lastToken != null && lastToken.type == NodeType.GROUP)
                {
                    GroupToken tail = (GroupToken) lastToken;
                    if (tail.closing)
                    {
                        group.parent = tail;
                    }
                }
            }
            else if (groupStack.size() > 0)
            {
                group.parent = (GroupToken) groupStack.pop();
            }
        }

        lastToken = token;
        return true;
    }

    
    public abstract String getOutput();

    
    public void reset()
    {
        frames.clear();
        groupStack.clear();
        lastToken = null;
    }
}
