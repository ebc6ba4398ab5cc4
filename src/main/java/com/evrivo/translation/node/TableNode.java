/*
 * The three strings come from the JSON and stay null when missing.
 */
package com.evrivo.translation.node;

/** A table. */
public class TableNode extends Node
{
    public String width;
    public String padding;
    public String borderSpacing;
}
