/*
 * fromWordItem copies the dictionary id and index from a WordItem into an immutable card; the
 * private constructor makes it the only way to create one.
 */
package com.oup.elt.olt.flashcard.model;

import com.evrivo.core.WordItem;

/** A card for one word: the dictionary it comes from and its index there. */
public final class Flashcard {
    public final int dictionaryId;
    public final int index;

    private Flashcard(int dictionaryId, int index) {
        this.dictionaryId = dictionaryId;
        this.index = index;
    }

    public static Flashcard fromWordItem(WordItem item) {
        return new Flashcard(item.getDictionaryId(), item.getIndex());
    }
}
