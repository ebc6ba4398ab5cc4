/*
 * The two things the morphology screen can show for an item.
 */
package com.torvibex.dictionary;

/**
 * What the morphology screen shows for its item: the article or the word forms.
 */
public enum DisplayAs {
    ARTICLE, MORPHO
}
