/*
 * A data holder filled by NodeReader; name stays null when the JSON has no name key.
 */
package com.evrivo.translation.node;

/** A named place in the article that links scroll to. */
public class AnchorNode extends Node
{
    public String name;
}
