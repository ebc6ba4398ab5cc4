/*
 * NodeReader fills name from the JSON; it stays null when the key is missing.
 */
package com.evrivo.translation.node;

/** An in-app button, named by what it does. */
public class ButtonNode extends Node
{
    public String name;
}
