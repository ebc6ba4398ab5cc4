/*
 * The numbers come from the JSON by name; fragment defaults to an empty string, not null, when the
 * key is missing.
 */
package com.evrivo.translation.node;

/** A link to an entry: link:/linkPath?id=linkId&type=linkKind&self=(selfFlag 1)#fragment. */
public class LinkNode extends Node
{
    public int linkPath;
    public int linkId;
    public int linkKind;
    public int selfFlag;
    public String fragment = "";
}
