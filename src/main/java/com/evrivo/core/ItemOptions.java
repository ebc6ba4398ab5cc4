package com.evrivo.core;

/**
 * Display options that a translation screen shares among the items it loads.
 */
public final class ItemOptions {
}
