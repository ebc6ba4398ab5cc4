/*
 * Keeps the current word and steps through its folder with dictionary.getWord, skipping folders,
 * so moves always land on words.
 */
package com.evrivo.translation;

import com.evrivo.core.Dictionary;
import com.evrivo.core.WordItem;

/**
 * The word a translation screen shows and its neighbours in the word's folder.
 */
public final class TranslationController {
    private final Dictionary dictionary;
    private WordItem current;

    public TranslationController(Dictionary dictionary, WordItem word) {
        this.dictionary = dictionary;
        current = word;
    }

    public WordItem getCurrentWord() {
        return current;
    }

    /** Moves step words on, over folders; null (staying put) past either end. */
    public WordItem move(int step) {
        WordItem next = current;
        // Each try takes its index from the last candidate and the path from current. E.g. from
        // index 4 with step 1 and a folder at 5, it tries 6 next.
        do next = dictionary.getWord(current.getPath(), next.getIndex() + step, false, false);
        while (next != null && next.isFolder());
        // A null result, past either end, leaves current as it was.
        if (next != null) current = next;
        return next;
    }
}
