/*
 * Values a list's "search" field may name; open() falls back to FullTextSearchPlain.
 */
package com.evrivo.wrappers.engine;

/**
 * Stand-in for the native dictionary engine's full-text search kinds: the kind of hits a word list holds.
 */
public enum FullTextSearchType {
    FullTextSearchPlain, FullTextSearchExample, FullTextSearchIdiom, FullTextSearchPhrase
}
