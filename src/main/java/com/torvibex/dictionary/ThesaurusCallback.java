/*
 * Follows a thesaurus link by passing the fragment and the link unchanged to the article link
 * listener.
 */
package com.torvibex.dictionary;

import com.evrivo.translation.TranslationLink;

/**
 * Opens the row a thesaurus link selected, at the link's anchor.
 */
final class ThesaurusCallback extends ArticleLinkListener
{
    ThesaurusCallback(WordsFragmentThesaurus fragment, TranslationLink link)
    {
        super(fragment, link);
    }
}
