package com.torvibex.dictionary;

import android.app.Activity;
import android.webkit.WebView;

import com.evrivo.core.ArticleProvider;
import com.evrivo.core.WordItem;
import com.evrivo.translation.SearchType;
import com.evrivo.translation.TranslationWebHandler;

/**
 * Web handler for translation articles. It overrides every click and search callback with an empty
 * body, so word taps and search requests in this view do nothing; a tapped link reaches the word
 * list through the base handler.
 */
final class TranslationWebCallbacks extends TranslationWebHandler
{
    final TranslationFragment fragment;

    TranslationWebCallbacks(TranslationFragment translationFragment, Activity activity, ArticleProvider provider, WebView webView)
    {
        super(activity, provider, webView);
        fragment = translationFragment;    	
    }

	@Override
	public final void onLinkClicked(int dictionaryId, String target) {
		// empty
	}

    @Override
    public final void onWordClicked(WordItem wordItem)
    {
        // empty
    }

    @Override
    public final void onWordLinkClicked(WordItem wordItem, String target, String anchor)
    {
        // empty
    }

    @Override
    public final void onSearchRequested(String text, SearchType type)
    {
        // empty
    }
}
