/*
 * Bundles the SwitcherLayout, WebView and ArticleCallback of one page so they travel together, for
 * example to PageSwitchCallback.onPageAttached; only the web view has a public getter.
 */
package com.torvibex.dictionary;

import com.evrivo.widget.SwitcherLayout;
import com.evrivo.widget.WebView;

public final class WebViewHolder
{
    SwitcherLayout switcher;
    WebView webView;
    ArticleCallback callback;
    
    public WebViewHolder(SwitcherLayout switcherLayout, WebView webView, ArticleCallback articleCallback) {
        this.webView = webView;
    	this.switcher = switcherLayout;
        this.callback = articleCallback;
    }
    
    public final WebView getWebView()
    {
        return webView;
    }
}
