/*
 * Hands every URL the about page's web view tries to load to LinkOpener with the about activity,
 * and returns true so the web view itself never navigates.
 */
package com.torvibex.dictionary;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.evrivo.core.LinkOpener;

final class AboutWebViewClient extends WebViewClient
{
    final AboutActivity activity;
    
	AboutWebViewClient(AboutActivity activity)
	{
	    this.activity = activity;
	}

	@Override
	public final boolean shouldOverrideUrlLoading(WebView webView, String url)
	{
	    LinkOpener.open(activity, url);
	    return true;
	}
}
