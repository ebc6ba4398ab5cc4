package com.evrivo.dictui;

import android.app.Activity;
import android.content.Intent;
import android.text.Html;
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
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWebView;

import java.util.List;
import java.util.Locale;

import static com.oup.elt.olt.StartupTest.brand;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Issue 12: the settings' brand picks the config, and its values reach the screens. */
@RunWith(RobolectricTestRunner.class)
public class BrandConfigTest {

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
        if (view instanceof WebView) {
            ShadowWebView.LoadDataWithBaseURL data = shadowOf((WebView) view).getLastLoadDataWithBaseURL();
            return data == null ? "" : data.data;
        }
        String page = "";
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++)
            page += page(((ViewGroup) view).getChildAt(i));
        return page;
    }

    private static String translation(WordItem item) {
        Activity screen = Robolectric.buildActivity(TranslationActivity.class, new Intent(LaunchApplication.getInstance(), TranslationActivity.class)
                .putExtra("type", TranslationSource.ITEM).putExtra("item", item)).setup().get();
        ShadowLooper.idleMainLooper();
        return page(screen.getWindow().getDecorView());
    }

    @Test
    public void settingsBrandSelectsTheConfig() throws Exception {
        assertEquals(Brand.LEXICON, Brand.fromId(AppSettings.getInstance().getBrandId()));
        assertSame(DictionaryConfig.class, DictionaryConfig.getInstance().getClass());
        Class<?>[] expected = {BilingualConfig.class, GermanDictionaryConfig.class, EditionConfig.class, ThesaurusConfig.class,
                FavouritesConfig.class, GrammarConfig.class, AccentSoundConfig.class, GermanLocaleConfig.class,
                GermanLocaleConfig.class, GermanLocaleConfig.class, TurkishConfig.class, DictionaryConfig.class};
        for (Brand b : Brand.values())
            assertSame(b.name(), expected[b.ordinal()], brand(b).getClass());
    }

    @Test
    public void favouritesBrandRefusesOtherCatalogs() throws Exception {
        List<Product> products = AppConfig.getInstance().getProducts();
        products.add(StartupTest.product("1002", "dictionary.json"));
        assertRefused();
        products.clear();
        assertRefused();
        products.add(StartupTest.product("1001", "missing.json"));
        assertRefused();
    }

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
}
