/*
 * A full-screen activity that shows one dictionary image in a zoomable WebView. The "tag" and
 * "url" intent extras choose the content. For "img" it builds a small page whose viewport
 * initial-scale fits the image to the screen, and the WebViewClient answers the image request with
 * bytes from the current dictionary. computeScale reads the image id from the URL path and decodes
 * only the image bounds. It returns the screen-to-image ratio when the image is larger than the
 * screen, and 1 otherwise or on any failure. Any tag other than "img" loads an empty page.
 */
package com.torvibex.dictionary;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Window;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.oup.elt.olt.LaunchGuard;
import com.oup.elt.olt.R;
import com.evrivo.core.Dictionary;
import com.evrivo.translation.TranslationWebHandler;

public class WebImage extends Activity {
    WebView webView;

    /**
     * A path such as "/42.jpg" becomes id 42 once the slash and the extension are stripped; a path
     * with another extension fails to parse and ends in the catch, giving 1.
     */
    private float computeScale(String url) {
        Dictionary dictionary =  ((LaunchApplication)getApplicationContext()).getOrCreateManager().getDictionary();
        if (dictionary != null) {
            try {
                Uri uri = Uri.parse(url);
                String path = uri.getPath();
                if (!TextUtils.isEmpty(path)) {
                    if (path.startsWith("/"))
                        path = path.substring(1);
                    if (path.endsWith(".jpg"))
                        path = path.substring(0, path.length() - 4);
                    int index = Integer.parseInt(path);
                    if (index != -1) {
                        byte[] data = dictionary.getImage(index, -1);
                        if (data != null) {
                            BitmapFactory.Options opt = new BitmapFactory.Options();
                            // Only the dimensions are decoded into outWidth and outHeight, and no
                            // pixels are allocated.
                            opt.inJustDecodeBounds = true;
                            BitmapFactory.decodeByteArray(data, 0, data.length, opt);
                            int screenWidth = getResources().getDisplayMetrics().widthPixels;
                            int screenHeight = getResources().getDisplayMetrics().heightPixels;
                            // The side that overflows by the larger ratio sets the scale. For example,
                            // a 2000x1000 image on a 1080x1920 screen gives 1000*1080 >= 2000*1920,
                            // which is false. The width ratio is used: 1080/2000 = 0.54.
                            Boolean fitHeight = opt.outHeight * screenWidth >= opt.outWidth * screenHeight;
                            // The scale is computed only when the image exceeds the screen in
                            // either dimension, so images that fit stay at 1 and are never
                            // enlarged.
                            if (opt.outHeight > screenHeight || opt.outWidth > screenWidth) {
                                final float scale;
                                if (fitHeight)
                                    scale = (float)screenHeight / opt.outHeight;
                                else
                                    scale = (float)screenWidth / opt.outWidth;
                                return scale;
                            }
                        }
                    }
                }
            } catch (Exception e) {
                // Any failure, such as a non-numeric path, falls back to a scale of 1.
                e.printStackTrace();
            }
        }
        return 1f;
    }

    /**
     * Called when the activity is first created.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (LaunchGuard.isRedirected(this)) return;
        // The window feature has to be requested before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.web_image);
        webView = (WebView) findViewById(R.id.webImage);
        webView.getSettings().setBuiltInZoomControls(true);
        // The wide viewport lets the viewport meta tag built below set the initial scale, and the
        // zoom controls let the user change it.
        webView.getSettings().setUseWideViewPort(true);
        // The image's address names it in the current dictionary, which serves its bytes.
        final Dictionary dictionary = ((LaunchApplication) getApplicationContext()).getOrCreateManager().getDictionary();
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
                // When no dictionary exists, returning null lets the WebView handle the request
                // itself.
                return dictionary == null ? null : TranslationWebHandler.imageResponse(id -> dictionary.getImage(id, -1), url);
            }
        });
        Intent intent = getIntent();
        if (intent != null) {
            String tagName = intent.getStringExtra("tag");
            StringBuilder data = new StringBuilder();
            String url = intent.getStringExtra("url");
            // The "tag" extra must be present, since equals is called on it.
            if (tagName.equals("img")) {
                float scale = computeScale(url);
                data.append("<html>");
                // The float is written as it stands, for example initial-scale=0.54 for the
                // 2000x1000 image above.
                data.append("<meta name=\"viewport\" content=\"target-densitydpi=device-dpi, initial-scale=" + scale + "\">");
                // The URL is HTML-encoded so that quotes in it cannot end the src attribute;
                // String.valueOf turns a missing URL into the text "null".
                data.append("<img style='width: auto; height:auto;' src=\"" + TextUtils.htmlEncode(String.valueOf(url)));
                data.append("\">");
                data.append("</html>");
            } else if (tagName.equals("table")) {
            }
            // Uses the same shdd:/translation base URL as the translation pages; for a non-img tag
            // the builder is still empty.
            webView.loadDataWithBaseURL("shdd:/translation", data.toString(), "text/html", null, null);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (LaunchGuard.isRedirected(this))
            return;
    }
}
