/*
 * A plain enum with no fields or behaviour of its own.
 */
package com.oup.elt.olt.flashcard.model;

public enum FlashcardMode {
    ONE_CARD_FOR_ARTICLE, MANY_CARDS_FOR_ARTICLE
}
