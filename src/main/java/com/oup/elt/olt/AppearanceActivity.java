/*
 * Lets the user set the article text size with a SeekBar whose progress is offset by MIN_SIZE.
 * Every change stores the new percent and reloads the example page. The page reports its content
 * height through the JavaScript interface, and the WebView is resized on the UI thread to fit it.
 */
package com.oup.elt.olt;

import android.os.Bundle;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.SeekBar;

import com.evrivo.core.CoreSettings;
import com.evrivo.core.DisplayUtils;
import com.evrivo.dictui.DictionaryConfig;
import com.torvibex.ActionBarActivity;

/**
 * Settings > Appearance: the article text size in percent (50 to 200), kept as CoreSettings'
 * "font_size", with the config's example page shown at the size chosen.
 */
public class AppearanceActivity extends ActionBarActivity implements SeekBar.OnSeekBarChangeListener {
    /**
     * Progress 0 means 50 percent, so progress 150 means 200.
     */
    private static final int MIN_SIZE = 50;
    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.appearance_activity);
        getSupportActionBar().setTitle(R.string.drawer_appearance);
        webView = (WebView) findViewById(R.id.web);
        webView.getSettings().setJavaScriptEnabled(true);
        // The example page's script calls onresize of the object under this name.
        webView.addJavascriptInterface(this, "example");
        SeekBar size = (SeekBar) findViewById(R.id.size);
        // A stored 100 percent gives progress 50.
        size.setProgress(CoreSettings.getFontSizePercent() - MIN_SIZE);
        // The listener is set after setProgress, so the starting position neither stores nor
        // reloads anything.
        size.setOnSeekBarChangeListener(this);
        showExample();
    }

    private void showExample() {
        String html = DictionaryConfig.getInstance().buildExampleHtml("example", CoreSettings.getFontSizePercent());
        // The asset base lets the page's relative addresses resolve from assets.
        webView.loadDataWithBaseURL("file:///android_asset/", html, "text/html", "UTF-8", null);
    }

    /** The example's content height in CSS pixels, on load and on every resize; called off the UI thread. */
    @JavascriptInterface
    public void onresize(final int height) {
        // The WebView's layout may only be changed on the UI thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // CSS pixels are treated as dp, so a height of 300 at density 2 gives 600 px.
                webView.getLayoutParams().height = DisplayUtils.dpToPx(AppearanceActivity.this, height);
                webView.requestLayout();
            }
        });
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        CoreSettings.setFontSizePercent(MIN_SIZE + progress);
        // Each progress step, even in the middle of a drag, reloads the whole example.
        showExample();
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
