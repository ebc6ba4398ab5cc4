/*
 * Renderer for the morphology screen. It builds articles through a new ArticleProvider for the
 * activity and manager, and titles the action bar with each shown item's word.
 */
package com.torvibex.dictionary;

import android.support.v7.app.ActionBarActivity;
import android.webkit.WebView;

import com.evrivo.core.ArticleProvider;
import com.evrivo.core.DictionaryManager;
import com.evrivo.core.WordItem;
import com.evrivo.translation.TranslationRenderer;

/**
 * Shows the article the manager opens in the morphology screen, titled with its word.
 */
final class MorphoArticleRenderer extends TranslationRenderer
{
    private final ActionBarActivity activity;

    MorphoArticleRenderer(TranslationMorphoFragment fragment, ActionBarActivity activity, DictionaryManager manager, WebView webView)
    {
        super(new ArticleProvider(activity, manager), webView);
        this.activity = activity;
    }

    @Override
    public void showItem(WordItem item)
    {
        super.showItem(item);
        // The activity must have a support action bar, or getSupportActionBar returns null and
        // this line throws.
        activity.getSupportActionBar().setTitle(item.getWord());
    }
}
