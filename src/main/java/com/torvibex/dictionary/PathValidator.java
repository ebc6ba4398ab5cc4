/*
 * Turns PathSelectionCheck into a yes-or-no test for a link.
 */
package com.torvibex.dictionary;

import com.evrivo.translation.TranslationLink;

/**
 * A link's path can be walked in the tabs only when one of them lists its dictionary.
 */
final class PathValidator
{
    final WordsFragmentVerbtabellen fragment;
    final TranslationLink link;

    PathValidator(WordsFragmentVerbtabellen fragment, TranslationLink link)
    {
        this.fragment = fragment;
        this.link = link;
    }

    final boolean isValid()
    {
        // A new check is built on each call, so the result reflects the tabs as they are at call
        // time.
        return new PathSelectionCheck(fragment, link).findTab() != null;
    }
}
