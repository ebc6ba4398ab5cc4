/*
 * Two things a row asks of its display mode: whether to keep its text compact, and playing an
 * item's sound.
 */
package com.evrivo.core;

/**
 * How a list row shows its word and plays its sound; the list adapter hands it to
 * DictionaryConfig.bindItemDetails, which passes it on to the row's holder.
 */
public interface DisplayMode {
    /** Compact rows keep the translation to one line. */
    boolean isCompact();

    void playSound(WordItem wordItem);
}
