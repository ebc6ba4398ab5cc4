/*
 * Links the switcher host to the translation fragment. Each attached page hands its WebView and
 * switcher to the fragment, and each shown page tells the fragment a word is displayed.
 */
package com.torvibex.dictionary;

/**
 * Prepares each page's WebView for the fragment and tells the fragment when a page is shown.
 */
final class PageCallback implements PageSwitchCallback
{
    final TranslationFragment fragment;

    PageCallback(TranslationFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onPageAttached(WebViewHolder holder)
    {
        fragment.attachPage(holder.getWebView(), holder.switcher);
    }

    @Override
    public void onPageShown()
    {
        fragment.onWordShown();
    }
}
