/*
 * Loads one word's article, built by the ArticleProvider, into a WebView as HTML and remembers
 * which word is shown. showItem targets the renderer's own view, while load can target any view;
 * either way item tracks the last word loaded.
 */
package com.evrivo.translation;

import android.webkit.WebView;

import com.evrivo.core.ArticleProvider;
import com.evrivo.core.WordItem;

/**
 * Shows the article of one word in a WebView.
 */
public class TranslationRenderer {
    protected final ArticleProvider provider;
    private final WebView webView;
    /**
     * Null until the first load.
     */
    private WordItem item;

    public TranslationRenderer(ArticleProvider provider, WebView webView) {
        this.provider = provider;
        this.webView = webView;
    }

    public WordItem getItem() {
        return item;
    }

    public void showItem(WordItem item) {
        load(item, webView);
    }

    /** Shows the item's article in target; it becomes this renderer's item. */
    public void load(WordItem item, WebView target) {
        this.item = item;
        // Script is switched on before the page loads so the article's scripts run from the start.
        target.getSettings().setJavaScriptEnabled(true);
        target.loadDataWithBaseURL("shdd:/translation", provider.build(item), "text/html", "utf-8", null);
    }
}
