/*
 * options must come as a JSON array of strings, which NodeReader copies into a String[].
 */
package com.evrivo.translation.node;

/** An input: 0 text, 1 checkbox, 2 radio; its options become its class. */
public class InputNode extends Node
{
    public int inputType;
    public String name;
    public String value;
    public String[] options;
}
