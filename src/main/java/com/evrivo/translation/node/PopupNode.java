/*
 * As a LinkNode it also carries every link field, and NodeReader reads all of them by name.
 */
package com.evrivo.translation.node;

/** A link that opens popup popupIndex of popupId, or the entry where popups are links. */
public class PopupNode extends LinkNode
{
    public int popupId;
    public int popupIndex;
}
