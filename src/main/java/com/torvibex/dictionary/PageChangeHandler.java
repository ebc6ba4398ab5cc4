/*
 * Points the translation fragment's shared view fields at the page just switched in, so later
 * calls on the fragment act on the visible page.
 */
package com.torvibex.dictionary;

import com.oup.elt.olt.R;

/**
 * Points the fragment's views at the page that has just been switched in.
 */
final class PageChangeHandler
{
    final TranslationFragment fragment;

    PageChangeHandler(TranslationFragment fragment)
    {
        this.fragment = fragment;
    }

    void onPageChanged(SwitcherPage page)
    {
        // All four fields are reassigned together. Leaving any one out would keep it pointing at
        // the page that is now hidden.
        fragment.webView = page.webView;
        fragment.loadingView = page.layout.findViewById(R.id.loading);
        fragment.popupView = page.layout.findViewById(R.id.popup);
        fragment.demoView = page.layout.findViewById(R.id.demo);
    }
}
