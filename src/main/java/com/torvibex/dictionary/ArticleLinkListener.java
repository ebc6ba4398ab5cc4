/*
 * Item-click handler for a list opened from a link. The tapped row's word is shown with the link's
 * anchor attached, so the article opens at the linked spot.
 */
package com.torvibex.dictionary;

import android.view.View;
import android.widget.AdapterView;

import com.evrivo.core.WordItem;
import com.evrivo.translation.TranslationLink;

/**
 * Opens the row a link (verb tables, thesaurus) selected, at the link's anchor.
 */
class ArticleLinkListener implements AdapterView.OnItemClickListener
{
    final WordsFragment fragment;
    final TranslationLink link;

    ArticleLinkListener(WordsFragment fragment, TranslationLink link)
    {
        this.fragment = fragment;
        this.link = link;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        // The cast relies on the adapter holding WordItem rows. The row keeps its own word and
        // takes only the link's anchor.
        fragment.showWord(((WordItem) parent.getItemAtPosition(position)).withAnchor(link.anchor), false);
    }
}
