package com.oup.elt.olt.flashcard.model;

import com.evrivo.core.WordItem;

/** A card for one word: the dictionary it comes from, its index there and its text. */
public final class Flashcard {
    public final int dictionaryId;
    public final int index;
    public final String word;

    private Flashcard(int dictionaryId, int index, String word) {
        this.dictionaryId = dictionaryId;
        this.index = index;
        this.word = word;
    }

    public static Flashcard fromWordItem(WordItem item) {
        return new Flashcard(item.getDictionaryId(), item.getIndex(), item.getWord());
    }
}
