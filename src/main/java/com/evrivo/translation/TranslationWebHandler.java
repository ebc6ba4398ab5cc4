/*
 * Routes an article WebView's navigations and resource requests. The constructor installs the
 * handler as the view's client. Each tapped address is then sorted by scheme into one of the
 * abstract callbacks, a started activity, a played sound or an opened outside link, and the
 * WebView never loads it itself. Image requests are answered from the provider's image bytes
 * through imageResponse, which other callers can also use with their own image source.
 */
package com.evrivo.translation;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.evrivo.core.ArticleProvider;
import com.evrivo.core.DisplayUtils;
import com.evrivo.core.LinkOpener;
import com.evrivo.core.WordItem;
import com.torvibex.dictionary.WebImage;
import com.torvibex.dictionary.WordsActivity;

import java.io.ByteArrayInputStream;
import java.util.function.IntFunction;

/**
 * Client of an article WebView: serves the article's images and turns the places its page goes to
 * into calls (links and word look-ups), the word list (which follows a link), the image viewer, or outside links.
 */
public abstract class TranslationWebHandler extends WebViewClient {
    protected final Activity activity;
    protected final ArticleProvider provider;

    public TranslationWebHandler(Activity activity, ArticleProvider provider, WebView webView) {
        this.activity = activity;
        this.provider = provider;
        // Registering here means a handler starts receiving its view's navigations as soon as it
        // is built; a client set later on the same view replaces it.
        webView.setWebViewClient(this);
    }

    public abstract void onLinkClicked(int dictionaryId, String target);

    public abstract void onWordClicked(WordItem wordItem);

    public abstract void onWordLinkClicked(WordItem wordItem, String target, String anchor);

    public abstract void onSearchRequested(String text, SearchType type);

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        Uri uri = Uri.parse(url);
        String scheme = uri.getScheme();
        // The subclass hears of the link before the word list is started.
        if ("link".equals(scheme)) {
            // The dictionary id comes from the id parameter, and the target from the last path
            // segment.
            onLinkClicked(Integer.parseInt(uri.getQueryParameter("id")), uri.getLastPathSegment());
            // The word list already in the task follows the link (WordsActivity.onNewIntent).
            activity.startActivity(new Intent(activity, WordsActivity.class).setData(uri).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP));
        } else if ("lookup".equals(scheme))
            onSearchRequested(uri.getQueryParameter("text"), SearchType.WORD);
        else if ("sound".equals(scheme) || "extsnd".equals(scheme))
            // sound:/<dictionary>?id=<sound> and extsnd:/<sound>?extDixtId=<dictionary> name a sound of the base.
            DisplayUtils.playSound(activity, provider.getSound(Integer.parseInt("sound".equals(scheme) ? uri.getQueryParameter("id") : uri.getLastPathSegment())));
        else if ("image".equals(scheme))
            activity.startActivity(new Intent(activity, WebImage.class).putExtra("tag", "img").putExtra("url", url));
        else if ("http".equals(scheme) || "https".equals(scheme) || "mailto".equals(scheme))
            LinkOpener.open(activity, url);
        // True for every address, handled or not, so the WebView never navigates; a scheme that
        // matches no branch is dropped.
        return true;
    }

    /** Images of the article come as http://<dictionary>/<id>.jpg. */
    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
        return url.startsWith("http://") ? imageResponse(provider::getImage, url) : null;
    }

    /** The image that an address ending in /<id>.jpg names, taken from images. */
    public static WebResourceResponse imageResponse(IntFunction<byte[]> images, String url) {
        String name = Uri.parse(url).getLastPathSegment();
        // A null name, or one that is not digits followed by .jpg (such as a.jpg), gives null.
        if (name == null || !name.matches("\\d+\\.jpg"))
            return null;
        // Drops the four characters of .jpg and parses the rest, so 12.jpg asks images for 12.
        byte[] image = images.apply(Integer.parseInt(name.substring(0, name.length() - 4)));
        // When images has no bytes, null is returned and the WebView loads the address normally.
        return image == null ? null : new WebResourceResponse("image/jpeg", null, new ByteArrayInputStream(image));
    }
}
