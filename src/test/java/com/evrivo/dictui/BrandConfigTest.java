/*
 * Tests that the brand id stored in AppSettings picks the DictionaryConfig subclass, and that the
 * brand's config reaches the rendered screens. The checks cover the sound icon, a special
 * edition's headwords, the About title by locale, thesaurus see/hide toggling and example font
 * sizes. StartupTest.brand switches the brand partway through a test and returns the new config,
 * and open() selects the first product and prepares its engine. Screens are built with
 * Robolectric, and their HTML is read back from each WebView's last loaded data.
 */
package com.evrivo.dictui;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.evrivo.core.Brand;
import com.evrivo.core.Dictionary;
import com.evrivo.core.DictionaryManager;
import com.evrivo.core.WordItem;
import com.evrivo.search.SearchMode;
import com.evrivo.translation.HtmlOutput;
import com.evrivo.translation.RenderState;
import com.oup.elt.olt.AppConfig;
import com.oup.elt.olt.AppSettings;
import com.oup.elt.olt.Product;
import com.oup.elt.olt.ProductAccess;
import com.oup.elt.olt.StartupTest;
import com.torvibex.dictionary.AboutActivity;
import com.torvibex.dictionary.LaunchApplication;
import com.torvibex.dictionary.Mode;
import com.torvibex.dictionary.TranslationActivity;
import com.torvibex.dictionary.TranslationSource;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWebView;

import java.util.List;
import java.util.Locale;

import static com.oup.elt.olt.StartupTest.brand;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The settings' brand picks the config, and its values reach the screens. */
@RunWith(RobolectricTestRunner.class)
public class BrandConfigTest {

    /**
     * One method serves as both setup and teardown, so neither an earlier test's brand nor this
     * one's leaks into another test.
     */
    @Before
    @After
    public void clean() throws Exception {
        StartupTest.reset();
    }

    private static DictionaryManager open() {
        ProductAccess.select(AppConfig.getInstance().getProducts().get(0), true);
        return LaunchApplication.getInstance().getOrCreateManager().prepareEngine();
    }

    /** The HTML the screen gave its WebViews. */
    private static String page(View view) {
        // A WebView adds the data of its last loadDataWithBaseURL call, or "" if it loaded none. A
        // ViewGroup adds its children's pages in child order, and any other view adds "".
        if (view instanceof WebView) {
            ShadowWebView.LoadDataWithBaseURL data = shadowOf((WebView) view).getLastLoadDataWithBaseURL();
            return data == null ? "" : data.data;
        }
        String page = "";
        // The instanceof check sits in the loop condition, so a view that is not a group ends the
        // loop before any cast is made.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++)
            page += page(((ViewGroup) view).getChildAt(i));
        return page;
    }

    private static String translation(WordItem item) {
        // Opens the translation screen for one WordItem passed as an extra. The main looper is
        // idled so the posted loading has run before the HTML is read.
        Activity screen = Robolectric.buildActivity(TranslationActivity.class, new Intent(LaunchApplication.getInstance(), TranslationActivity.class)
                .putExtra("type", TranslationSource.ITEM).putExtra("item", item)).setup().get();
        ShadowLooper.idleMainLooper();
        return page(screen.getWindow().getDecorView());
    }

    @Test
    public void settingsBrandSelectsTheConfig() throws Exception {
        // With no brand set, the brand is LEXICON and the config is the base DictionaryConfig
        // itself.
        assertEquals(Brand.LEXICON, Brand.fromId(AppSettings.getInstance().getBrandId()));
        assertSame(DictionaryConfig.class, DictionaryConfig.getInstance().getClass());
        // The array is indexed by Brand ordinal, so its order must follow Brand's declaration
        // order. A new brand needs an entry here, or the loop runs past the array's end.
        Class<?>[] expected = {BilingualConfig.class, GermanDictionaryConfig.class, EditionConfig.class, ThesaurusConfig.class,
                FavouritesConfig.class, GrammarConfig.class, AccentSoundConfig.class, GermanLocaleConfig.class,
                GermanLocaleConfig.class, GermanLocaleConfig.class, TurkishConfig.class, DictionaryConfig.class};
        for (Brand b : Brand.values())
            assertSame(b.name(), expected[b.ordinal()], brand(b).getClass());
    }

    @Test
    public void favouritesBrandRefusesOtherCatalogs() throws Exception {
        // The OLDAE brand is refused with a message starting "OLDAE" in three cases. The first is
        // a catalog with a second product, the second is an empty catalog, and the third is a
        // catalog holding only one product whose base is "missing.json".
        List<Product> products = AppConfig.getInstance().getProducts();
        products.add(StartupTest.product("1002", "dictionary.json"));
        assertRefused();
        products.clear();
        assertRefused();
        products.add(StartupTest.product("1001", "missing.json"));
        assertRefused();
    }

    /**
     * fail() throws an AssertionError, which the IllegalStateException catch does not take, so a
     * brand that is accepted fails the test.
     */
    private static void assertRefused() throws Exception {
        try {
            brand(Brand.OLDAE);
            fail();
        } catch (IllegalStateException e) {
            assertTrue(e.getMessage().startsWith("OLDAE"));
        }
    }

    @Test
    public void soundIconFollowsTheVoice() throws Exception {
        // Dictionary 1's words at 6 and 14 are loaded with full data. The default brand shows the
        // single sound.png asset. CAMBRIDGE gives the first word the blue icon and the second the
        // red one, and OLDAE swaps the two colours.
        Dictionary english = open().getDictionary(1);
        WordItem dog = english.getWord(null, 6, true, true);
        WordItem house = english.getWord(null, 14, true, true);
        assertTrue(translation(dog).contains("'file:///android_asset/sound/sound.png'"));
        brand(Brand.CAMBRIDGE);
        assertTrue(translation(dog).contains("sound/sound_blue.png"));
        assertTrue(translation(house).contains("sound/sound_red.png"));
        brand(Brand.OLDAE);
        assertTrue(translation(dog).contains("sound/sound_red.png"));
        assertTrue(translation(house).contains("sound/sound_blue.png"));
    }

    @Test
    public void specialEditionShowsTheFullFormAsHeadword() throws Exception {
        // The full-form headword comes from product "8164": word 6 shows all three forms while
        // getFullForm keeps "groß". Reopening the first catalog product under the same DUDEN brand
        // shows plain "groß" again.
        brand(Brand.DUDEN);
        Product edition = StartupTest.product("8164", "dictionary.json");
        LaunchApplication.getInstance().setProduct(edition, Mode.DEMO, edition.base);
        Dictionary german = LaunchApplication.getInstance().getOrCreateManager().prepareEngine().getDictionary();
        WordItem big = german.getWord(null, 6, false, false);
        assertEquals("groß, größer, am größten", big.getWord());
        assertEquals("groß", big.getFullForm());
        assertEquals("Haus", german.getWord(null, 7, false, false).getWord());
        assertEquals("groß", open().getDictionary().getWord(null, 6, false, false).getWord());
    }

    @Test
    public void germanDeviceGetsTheGermanTitle() throws Exception {
        open();
        brand(Brand.LANGENSCHEIDT);
        // The default locale is saved and restored in finally, so a failed assertion does not
        // leave later tests running in German.
        Locale locale = Locale.getDefault();
        try {
            assertTrue(about().contains("Forms of"));
            Locale.setDefault(Locale.GERMANY);
            assertTrue(about().contains("Formen von"));
        } finally {
            Locale.setDefault(locale);
        }
    }

    private static String about() {
        return page(Robolectric.buildActivity(AboutActivity.class).setup().get().getWindow().getDecorView());
    }

    @Test
    public void thesaurusTogglesSeeAndHide() throws Exception {
        Dictionary german = open().getDictionary();
        WordItem work = german.getWord(null, 0, false, false);
        // The default brand's page has no hide-block replacement script, and OLT adds the
        // SEE-to-HIDE mapping. In a FULLTEXT render the blocks show the open arrow and never the
        // closed one.
        assertFalse(translation(work).contains("var hideblockHardcodedReplace"));
        brand(Brand.OLT);
        assertTrue(translation(work).contains("{from:\"SEE\", to:\"HIDE\"}"));
        RenderState search = new RenderState();
        search.getSearch().mode = SearchMode.FULLTEXT;
        String html = new HtmlOutput(LaunchApplication.getInstance(), german, search).render(german.getArticle(work));
        assertTrue(html.contains("\u25BC</span>"));
        assertFalse(html.contains("\u25B6"));
    }

    @Test
    public void exampleFontSizesAreScaled() throws Exception {
        // The OLDAE config is a FavouritesConfig. Its base size of 173 renders as 15pt and a size
        // of 200 as 18pt, so the size passed in sets the example's font. The name "sizes" becomes
        // the prefix of the resize call in the page.
        FavouritesConfig config = (FavouritesConfig) brand(Brand.OLDAE);
        assertEquals(173, config.getBaseFontSize());
        String html = config.buildExampleHtml("sizes", config.getBaseFontSize());
        assertTrue(html.contains("font-size:15pt;"));
        assertTrue(html.contains("sizes.onresize("));
        assertTrue(config.buildExampleHtml("sizes", 200).contains("font-size:18pt;"));
    }
}
