/*
 * Maps app ids and ISO codes to languages, and guesses the language of a text from letters that
 * only one language writes.
 */
package com.evrivo.core;

/**
 * A language of the app and of the word lists, with its app id and its ISO code.
 */
public enum Language {
    ENGLISH(0, "en", ""), GERMAN(1, "de", "äöüßÄÖÜ");

    public final int id;
    public final String code;
    /** Letters that only this language writes. */
    private final String letters;

    Language(int id, String code, String letters) {
        this.id = id;
        this.code = code;
        this.letters = letters;
    }

    /**
     * Scans the constants in declaration order and returns null when no id matches.
     */
    public static Language fromId(int id) {
        for (Language l : values()) if (l.id == id) return l;
        return null;
    }

    public static Language fromCode(String code) {
        // Case-insensitive, so "DE" finds GERMAN; a null or unknown code gives null.
        for (Language l : values()) if (l.code.equalsIgnoreCase(code)) return l;
        return null;
    }

    /** The language whose own letters the text uses; English when it uses none. */
    public static Language detect(String text) {
        // The first language in declaration order with any of its letters in the text wins:
        // "Straße" contains ß, so it gives GERMAN.
        for (Language l : values())
            for (char c : l.letters.toCharArray()) if (text.indexOf(c) >= 0) return l;
        return ENGLISH;
    }
}
