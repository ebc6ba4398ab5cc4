/*
 * Bundles one inflated switcher page with its WebView and an ArticleCallback wired to the
 * fragment.
 */
package com.torvibex.dictionary;

import com.oup.elt.olt.R;
import com.evrivo.widget.SwitcherLayout;
import com.evrivo.widget.WebView;

/**
 * One page of the switcher: its layout, WebView and article callback.
 */
final class SwitcherPage
{
    final SwitcherLayout layout;
    final WebView webView;
    final ArticleCallback callback;

    SwitcherPage(SwitcherLayout layout, TranslationFragment fragment)
    {
        this.layout = layout;
        webView = (WebView) layout.findViewById(R.id.web);
        // Built once per page, so each page registers its own script object and favourite-button
        // handler.
        callback = new ArticleCallback(fragment, layout, webView);
    }
}
