/*
 * An immutable pair of strings passed as one look-up; the constructor stores them without checks.
 */
package com.evrivo.translation;

/**
 * A word to look up and the label (or example) that goes with it.
 */
public final class TranslationQuery {
    public final String primary;
    public final String secondary;

    public TranslationQuery(String primary, String secondary) {
        this.primary = primary;
        this.secondary = secondary;
    }
}
