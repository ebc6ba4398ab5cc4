/*
 * Immutable wrapper that keeps one WordSource and hands the same object back through getSource.
 */
package com.evrivo.engine;

import com.evrivo.morpho.WordSource;

/**
 * Holds the description of a base part as the engine gives it.
 */
public final class SourceHolder {
    private final WordSource source;

    public SourceHolder(WordSource source) {
        this.source = source;
    }

    public WordSource getSource() {
        return source;
    }
}
