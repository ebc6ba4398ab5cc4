/*
 * Plain enum of three match kinds; a null mode in RenderState.Search means no search at all.
 */
package com.evrivo.search;

/**
 * How the search text is matched, where it is not a plain headword lookup.
 */
public enum SearchMode {
    ANAGRAM, FULLTEXT, WILDCARD
}
