/*
 * Immutable holder that passes one word to a translation pane; item is fixed at construction.
 */
package com.evrivo.translation;

import com.evrivo.core.WordItem;

/**
 * The word whose translation a pane is to show.
 */
public final class TranslationData {
    public final WordItem item;

    public TranslationData(WordItem item) {
        this.item = item;
    }
}
