package com.evrivo.translation.node;

/** A run that is not broken across lines. */
public class NoBreakNode extends Node
{
}
