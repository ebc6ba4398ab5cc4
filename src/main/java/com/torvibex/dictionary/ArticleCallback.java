/*
 * Wires one page to the translation fragment. The page's action button toggles the favourite. The
 * page script reaches showPopup through the object registered under the name "Android".
 */
package com.torvibex.dictionary;

import android.view.View;
import android.webkit.JavascriptInterface;

import com.oup.elt.olt.R;
import com.evrivo.widget.WebView;

/**
 * A page's favourite button, and the "Android" object of its article script, which opens popups.
 */
final class ArticleCallback implements View.OnClickListener
{
    final TranslationFragment fragment;
    final View actionButton;

    ArticleCallback(TranslationFragment fragment, View container, WebView web)
    {
        this.fragment = fragment;
        // The container must hold a view with id action_button, or the next line throws a
        // NullPointerException.
        actionButton = container.findViewById(R.id.action_button);
        actionButton.setOnClickListener(this);
        web.addJavascriptInterface(this, "Android");
    }

    @Override
    public void onClick(View view)
    {
        fragment.toggleFavorite();
    }

    @JavascriptInterface
    public void showPopup(final int list, final int word)
    {
        // WebView calls JavaScript interface methods on a background thread, so the popup is
        // posted to the UI thread before it touches any views.
        fragment.activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                fragment.showPopup(list, word);
            }
        });
    }
}
