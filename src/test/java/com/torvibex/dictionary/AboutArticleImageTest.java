/*
 * Tests the about page, the appearance and article screens, the test-mode dialog and the
 * full-screen image viewer. Before each test the statics are reset and the first catalog product
 * is selected through ProductAccess. The start helper runs a full lifecycle and drains the main
 * looper, so that pages posted during setup have already been loaded. web, page and at find the
 * WebView that was given some HTML and read that HTML, so the tests can check its text and the
 * order of its parts.
 */
package com.torvibex.dictionary;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.SeekBar;

import com.evrivo.core.Brand;
import com.evrivo.core.DisplayUtils;
import com.evrivo.core.WordItem;
import com.evrivo.dictui.DictionaryConfig;
import com.oup.elt.olt.AppConfig;
import com.oup.elt.olt.AppearanceActivity;
import com.oup.elt.olt.ProductAccess;
import com.oup.elt.olt.R;
import com.oup.elt.olt.StartupTest;
import com.oup.elt.olt.dialog.BaseDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The about page, the article screen and the full-screen image. */
@RunWith(RobolectricTestRunner.class)
public class AboutArticleImageTest {

    @Before
    public void select() throws Exception {
        StartupTest.reset();
        ProductAccess.select(AppConfig.getInstance().getProducts().get(0), true);
    }

    @After
    public void clean() throws Exception {
        StartupTest.reset();
    }

    private static <T extends Activity> T start(Class<T> cls, Intent intent) {
        // setClass binds the intent to the application context and the class; setup then runs the
        // whole lifecycle through to visible.
        T activity = Robolectric.buildActivity(cls, intent.setClass(LaunchApplication.getInstance(), cls)).setup().get();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    /** The screen's WebView that was given a page containing text. */
    private static WebView web(View view, String text) {
        // Only HTML given through loadDataWithBaseURL counts, and it must contain the text; views
        // are searched depth first, and the first match wins.
        if (view instanceof WebView)
            return shadowOf((WebView) view).getLastLoadDataWithBaseURL() != null
                    && shadowOf((WebView) view).getLastLoadDataWithBaseURL().data.contains(text) ? (WebView) view : null;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            WebView found = web(((ViewGroup) view).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    private static String page(Activity activity, String text) {
        WebView view = web(activity.getWindow().getDecorView(), text);
        // Returns "" when no WebView matched, so callers can use assertNotEquals("") to mean "some
        // page contains this text".
        return view == null ? "" : shadowOf(view).getLastLoadDataWithBaseURL().data;
    }

    private static int at(String page, String text) {
        // The text is used as the failure message, so a failed check names the missing fragment;
        // indexOf returns the first occurrence, which the order checks compare.
        assertTrue(text, page.contains(text));
        return page.indexOf(text);
    }

    @Test
    public void aboutPageShowsTheBase() {
        AboutActivity about = start(AboutActivity.class, new Intent());
        String page = page(about, "<body>");
        assertTrue(page, page.contains("<h3>German\u2013English Dictionary</h3><p>26 entries, base version 3</p>"));
        // The mail subject is the dictionary title URL-encoded: %E2%80%93 is the en dash in UTF-8
        // and %20 is a space.
        assertTrue(page.contains("<p>Example Dictionaries</p>") && page.contains("subject=German%E2%80%93English%20Dictionary"));
        // No "${" placeholder may be left unreplaced in the page.
        assertFalse(page.contains("${"));
        int first = at(page, "German-English: headwords"), second = at(page, "English-German: headwords");
        int third = at(page, "Forms of German-English<br/>");
        // Headword sections come before the form sections, and in each pair German-English comes
        // first.
        assertTrue(first < second && second < third && third < at(page, "Forms of English-German<br/>"));
        assertEquals(0, LaunchApplication.getInstance().getOrCreateManager().getDictionary().getId());
    }

    @Test
    public void aboutLinksGoToLinkOpener() {
        AboutActivity about = start(AboutActivity.class, new Intent());
        WebView view = (WebView) about.findViewById(R.id.translate_web);
        // A mailto link starts an ACTION_SENDTO intent with the whole link as its data, and
        // returning true keeps the WebView from loading it.
        assertTrue(shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, "mailto:support@example.com?subject=x"));
        Intent mail = shadowOf(about).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:support@example.com?subject=x", mail.getDataString());
        // An http link is also passed on to another activity, which is why the WebView has never
        // loaded a URL.
        assertTrue(shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, "http://www.example.com/"));
        assertEquals("http://www.example.com/", shadowOf(about).getNextStartedActivity().getDataString());
        assertNull(shadowOf(view).getLastLoadedUrl());
    }

    @Test
    public void aboutWithoutDictionaryShowsTheError() {
        // Pointing the product at "missing.json" leaves no dictionary to load; the screen stays
        // open and shows the error dialog tagged "error" instead of the web view.
        LaunchApplication.getInstance().setProduct(LaunchApplication.getProduct(), Mode.DEMO, "missing.json");
        AboutActivity about = start(AboutActivity.class, new Intent());
        BaseDialog error = (BaseDialog) about.getSupportFragmentManager().findFragmentByTag("error");
        assertEquals(about.getString(R.string.no_dictionary), error.getArguments().getCharSequence("message").toString());
        assertNull(about.findViewById(R.id.translate_web));
        assertFalse(about.isFinishing());
    }

    @Test
    public void appearanceSizeReachesTheArticle() throws Exception {
        StartupTest.brand(Brand.OLDAE);
        AppearanceActivity appearance = start(AppearanceActivity.class, new Intent());
        WebView example = (WebView) appearance.findViewById(R.id.web);
        // At its starting position the example page is set at 9pt, and moving the slider to
        // progress 100 sets it at 13pt.
        assertNotEquals("", page(appearance, "font-size:9pt"));
        ((SeekBar) appearance.findViewById(R.id.size)).setProgress(100);
        assertNotEquals("", page(appearance, "font-size:13pt"));
        ((AppearanceActivity) shadowOf(example).getJavascriptInterface("example")).onresize(40);
        ShadowLooper.idleMainLooper();
        assertEquals(DisplayUtils.dpToPx(appearance, 40), example.getLayoutParams().height);

        ArticleActivity article = start(ArticleActivity.class, new Intent()
                .putExtra("list_type", "NONE").putExtra("idx", 7).putExtra("drawer_type", "FAVORITES"));
        // The size chosen on the appearance screen reaches the article page as a percentage rule
        // on the body.
        assertNotEquals("", page(article, "body{font-size:150%}"));
    }

    @Test
    public void longPressOnAboutOpensTestMode() {
        SharedPreferences prefs = LaunchApplication.getInstance().getSharedPreferences("TEST_MODE_PREFS", 0);
        SharedPreferences ads = LaunchApplication.getInstance().getSharedPreferences("ads_manager", 0);
        // A stored push registration id lets the test see which button removes it.
        ads.edit().putString("push_register_id", "p").commit();
        View page = start(AboutActivity.class, new Intent()).findViewById(R.id.translate_web);
        // Each long press opens a new dialog. Negative saves nothing and keeps the id, so the box
        // is unchecked again on the next pass. Positive saves the checked box as true and removes
        // the id. Neutral, opened with the box showing the saved true, leaves the preference
        // false.
        for (int button : new int[] {AlertDialog.BUTTON_NEGATIVE, AlertDialog.BUTTON_POSITIVE, AlertDialog.BUTTON_NEUTRAL}) {
            assertTrue(shadowOf(page).getOnLongClickListener().onLongClick(page));
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            CheckBox devel = (CheckBox) dialog.findViewById(R.id.news_devel);
            assertEquals(button == AlertDialog.BUTTON_NEUTRAL, devel.isChecked());
            devel.setChecked(true);
            dialog.getButton(button).performClick();
            ShadowLooper.idleMainLooper();
            assertFalse(dialog.isShowing());
            assertEquals(button == AlertDialog.BUTTON_POSITIVE, prefs.getBoolean("KEY_NEWS_DEVEL", false));
            assertEquals(button == AlertDialog.BUTTON_NEGATIVE, ads.contains("push_register_id"));
        }
    }

    private static WordItem shown(ArticleActivity article) {
        // The article screen holds its translation fragment under this tag; the cast fails if it
        // is of another type.
        return ((TranslationFragment) article.getSupportFragmentManager().findFragmentByTag("SHDD_TRANSLATION_FRAGMENT")).getWordItem();
    }

    @Test
    public void softwareInfoOpensAsChild() throws Exception {
        StartupTest.brand(Brand.OLDAE);
        Activity words = start(WordsActivity.class, new Intent());
        // The about intent opens the article screen as a child page: "Softwareinfo" from
        // dictionary 4, without navigation, with the drawer locked closed, and Home finishes the
        // screen.
        ArticleActivity article = start(ArticleActivity.class, DictionaryConfig.getInstance().createAboutIntent(words));
        assertEquals("Softwareinfo", shown(article).getWord());
        assertEquals(4, shown(article).getDictionaryId());
        assertNotEquals("", page(article, "Beispielw"));
        assertNull(article.getNavigation());
        DrawerLayout layout = (DrawerLayout) ((ViewGroup) article.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, layout.getDrawerLockMode(GravityCompat.START));
        assertTrue(article.onOptionsItemSelected(new RoboMenuItem(android.R.id.home)));
        assertTrue(article.isFinishing());
    }

    @Test
    public void unknownListTypeFallsBackToListZero() {
        ArticleActivity article = start(ArticleActivity.class, new Intent()
                .putExtra("list_type", "NONE").putExtra("list_num", 1).putExtra("idx", 7).putExtra("drawer_type", "FAVORITES"));
        assertEquals("Haus", shown(article).getWord());
        assertEquals(0, shown(article).getDictionaryId());
        assertNotNull(article.getNavigation());
        article.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        // With navigation present, Home does not finish this screen.
        assertFalse(article.isFinishing());
    }

    @Test
    public void tappedImageOpensWebImage() {
        // Entry 7 of dictionary 0 is "Haus", an entry whose page carries an image link.
        WordItem haus = LaunchApplication.getInstance().getOrCreateManager().prepareEngine().getDictionary(0).getWord(null, 7, true, true);
        Activity screen = start(TranslationActivity.class, new Intent().putExtra("type", TranslationSource.ITEM).putExtra("item", haus));
        WebView view = web(screen.getWindow().getDecorView(), "image://");
        Matcher link = Pattern.compile("image://[^\"']*/0\\.jpg").matcher(shadowOf(view).getLastLoadDataWithBaseURL().data);
        assertTrue(link.find());
        // A tapped image link is intercepted and starts WebImage, passing the tag "img" and the
        // same URL.
        assertTrue(shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, link.group()));
        Intent intent = shadowOf(screen).getNextStartedActivity();
        assertEquals(WebImage.class.getName(), intent.getComponent().getClassName());
        assertEquals("img", intent.getStringExtra("tag"));
        assertEquals(link.group(), intent.getStringExtra("url"));
        Activity image = start(WebImage.class, intent);
        assertTrue(page(image, "<img").contains("src=\"" + link.group() + "\""));
        WebView imageView = web(image.getWindow().getDecorView(), "<img");
        assertEquals("image/jpeg", shadowOf(imageView).getWebViewClient().shouldInterceptRequest(imageView, link.group()).getMimeType());
    }

    private static String scale(String url) {
        String page = page(start(WebImage.class, new Intent().putExtra("tag", "img").putExtra("url", url)), "<img");
        // Reads the initial-scale value from the viewport of the image page.
        Matcher scale = Pattern.compile("initial-scale=([0-9.]+)").matcher(page);
        assertTrue(page, scale.find());
        return scale.group(1);
    }

    @Test
    @Config(qualifiers = "w10dp-h12dp-mdpi")
    public void webImageFitsLargeImagesToTheScreen() {
        LaunchApplication.getInstance().getOrCreateManager().prepareEngine();
        // Image 0 gets a scale below 1 so it fits the screen; image 2 and a name with no image
        // behind it both stay at 1.0.
        assertEquals("0.625", scale("image://0/0.jpg"));
        assertEquals("1.0", scale("image://0/2.jpg"));
        assertEquals("1.0", scale("image://0/x.jpg"));
    }
}
