/*
 * Holds one "lists" entry as JNIEngine.open() read it; equal lists share index and name, and the
 * hash uses the index alone.
 */
package com.evrivo.wrappers.engine;

import com.evrivo.core.Language;

import java.io.Serializable;

/**
 * Stand-in for the native dictionary engine's word list description (one "lists" entry of the JSON base).
 */
public final class WordListInfo implements Serializable {
    final int index;
    final String name;
    final Language language;
    final JNIEngine.eWordListType type;
    final FullTextSearchType searchType;
    final int reverse;

    WordListInfo(int index, String name, Language language, JNIEngine.eWordListType type, FullTextSearchType searchType, int reverse) {
        this.index = index;
        this.name = name;
        this.language = language;
        this.type = type;
        this.searchType = searchType;
        this.reverse = reverse;
    }

    public int getIndex() {
        return index;
    }

    public String getName() {
        return name;
    }

    /** The language of the list's headwords. */
    public Language getLanguage() {
        return language;
    }

    public JNIEngine.eWordListType getType() {
        return type;
    }

    public FullTextSearchType getSearchType() {
        return searchType;
    }

    /** Index of the list holding the other direction, -1 when there is none. */
    public int getReverse() {
        return reverse;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof WordListInfo && ((WordListInfo) o).index == index && ((WordListInfo) o).name.equals(name);
    }

    @Override
    public int hashCode() {
        return index;
    }
}
