package com.evrivo.translation.node;

/** A row of a table. */
public class TableRowNode extends Node
{
}
