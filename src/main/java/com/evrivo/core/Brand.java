/*
 * fromId indexes values() by position, so moving or inserting a constant changes which brand a
 * stored id selects.
 */
package com.evrivo.core;

/** The brands a build is made for; the settings name one by its id, its position here. */
public enum Brand {
    PONS, WAHRIG, DUDEN, OLT, OLDAE, OXFORD_GRAMMAR, CAMBRIDGE, LANGENSCHEIDT, BERLITZ, MONDADORI, REDHOUSE, LEXICON;

    public static Brand fromId(int id) {
        return values()[id];
    }
}
