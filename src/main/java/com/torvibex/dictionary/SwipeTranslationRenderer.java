/*
 * Renderer that never draws itself. It passes a null WebView to its superclass, loads each item
 * into the switcher's hidden page through realView, and then asks the host to switch pages. The
 * current item is always realView's, so both renderers agree on what is shown.
 */
package com.torvibex.dictionary;

import com.evrivo.core.ArticleProvider;
import com.evrivo.core.DictionaryManager;
import com.evrivo.core.WordItem;
import com.evrivo.translation.TranslationRenderer;

/**
 * Shows each word on the switcher's next page, then switches to it, through the wrapped renderer.
 */
final class SwipeTranslationRenderer extends TranslationRenderer
{
    private final TranslationSwipeFragment fragment;
    private final SwitcherHost host;
    private final TranslationRenderer realView;

    SwipeTranslationRenderer(TranslationSwipeFragment fragment, ArticleProvider builder, DictionaryManager manager,
            SwitcherHost host, PageCallback pageCallback, TranslationRenderer realView)
    {
        super(builder, null);
        this.fragment = fragment;
        this.host = host;
        this.realView = realView;
    }

    @Override
    public WordItem getItem()
    {
        return realView.getItem();
    }

    @Override
    public void showItem(WordItem item)
    {
        // Plain showItem calls always switch without animation; only showPage with 1 or -1 slides.
        showPage(item, 0);
    }

    /** direction: 1 slides the page in from the right, -1 from the left, 0 shows it at once. */
    void showPage(WordItem item, int direction)
    {
        // The demo views are updated for the item first. The hidden page is then filled, and only
        // after that is it switched in.
        fragment.updateDemoViews(item);
        realView.load(item, host.getNextPage().webView);
        host.showNextPage(direction);
    }
}
