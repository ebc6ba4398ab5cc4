/*
 * Holds the single value WORD, so every such search is a word lookup.
 */
package com.evrivo.translation;

/**
 * How a search started from an article looks its text up.
 */
public enum SearchType {
    WORD
}
