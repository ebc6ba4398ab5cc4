/*
 * omitted is false unless the JSON sets it.
 */
package com.evrivo.translation.node;

/** An item gathered into its section's table state. */
public class ItemNode extends Node
{
    public boolean omitted;
}
