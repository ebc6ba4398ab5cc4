/*
 * Selects how TranslationFragment.load reads its arguments; it ignores any other type value.
 */
package com.torvibex.dictionary;

/**
 * Where the translation fragment's "type" argument takes its word from: the WordItem under
 * "item", or the "word" looked up in the dictionary under "dictionary".
 */
public enum TranslationSource {
    ITEM, QUERY
}
