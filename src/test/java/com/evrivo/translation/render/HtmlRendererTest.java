/*
 * Renders articles from the first catalog product's base and checks the output. It covers
 * HtmlOutput's HTML for each node kind, hide blocks under search modes and the fold setting, the
 * demo banner, a highlighting brand's word marks, and the popup renderer's Spanned text with its
 * style spans. select() opens the base into dict. page(word, ...) builds a fresh RenderState for
 * each render, so state always reflects the last rendered article. page(nodes) renders a
 * hand-written node array and reuses that state rather than replacing it.
 */
package com.evrivo.translation.render;

import android.graphics.Typeface;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.text.style.SubscriptSpan;
import android.text.style.SuperscriptSpan;
import android.text.style.UnderlineSpan;

import com.evrivo.core.Brand;
import com.evrivo.core.CoreSettings;
import com.evrivo.core.Dictionary;
import com.evrivo.search.SearchMode;
import com.evrivo.translation.HtmlOutput;
import com.evrivo.translation.RenderState;
import com.evrivo.translation.node.Node;
import com.evrivo.translation.node.NodeReader;
import com.oup.elt.olt.AppConfig;
import com.oup.elt.olt.Product;
import com.oup.elt.olt.ProductAccess;
import com.oup.elt.olt.StartupTest;
import com.torvibex.dictionary.LaunchApplication;
import com.torvibex.dictionary.Mode;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static org.junit.Assert.*;

/** Articles of the shipped base rendered to HTML (HtmlRenderer, WordRenderer) and to a Spanned text. */
@RunWith(RobolectricTestRunner.class)
public class HtmlRendererTest {

    /**
     * The banner ends with the closing tag of its box, so a match also checks that the text is the
     * last thing inside the box.
     */
    private static final String BANNER = "This entry is in the full version only.<br/>The free version shows a selection of entries.</div>";
    private Product product;
    /**
     * Side 0 of the active manager, read again after every select.
     */
    private Dictionary dict;
    /**
     * Holds the state of the last page(word, ...) call, so flags that rendering sets can be read
     * afterwards.
     */
    private RenderState state;

    @Before
    public void open() throws Exception {
        StartupTest.reset();
        product = AppConfig.getInstance().getProducts().get(0);
        select(null);
    }

    @After
    public void clean() throws Exception {
        StartupTest.reset();
    }

    /** Selects the product as the catalog does (mode null) or in that mode, and opens its base. */
    private void select(Mode mode) {
        if (mode == null)
            ProductAccess.select(product, true);
        else
            LaunchApplication.getInstance().setProduct(product, mode, product.base);
        // dict is read again after every select, so it always belongs to the manager that
        // selection made active.
        dict = LaunchApplication.getInstance().getActiveManager(null).getDictionary(0);
    }

    private List<Node> article(String word) {
        // Looks up the exact headword and loads it with translation and example before reading its
        // article nodes.
        return dict.getArticle(dict.getWord(null, dict.findWord(word, null, true), true, true));
    }

    private String page(String word, SearchMode search, boolean expandAll) {
        // A new state per call keeps flags from earlier renders out of this one. Both the search
        // mode and expandAll decide whether hide blocks render open.
        state = new RenderState();
        state.getSearch().mode = search;
        state.expandAll = expandAll;
        return new HtmlOutput(LaunchApplication.getInstance(), dict, state).render(article(word));
    }

    /** The page of an article given as the base's node array, in the current state. */
    private String page(String nodes) {
        // NodeReader parses the quoted node array. The state is the one the last page(word, ...)
        // call built, plus any field a test set on it since.
        return new HtmlOutput(LaunchApplication.getInstance(), dict, state).render(NodeReader.read(nodes));
    }

    private static void has(String html, String... parts) {
        // The failure message carries the whole page, so a missing part can be traced in the
        // output.
        for (String part : parts)
            assertTrue("missing " + part + " in " + html, html.contains(part));
    }

    private void fold(String value) {
        // commit writes the "fold" value at once, and CoreSettings.reset lets the next render read
        // that new value.
        LaunchApplication.getInstance().getSharedPreferences("core_settings", 0).edit().putString("fold", value).commit();
        CoreSettings.reset();
    }

    @Test
    public void articleRendersEveryNodeKindToHtml() {
        // With no search and no expansion, hide blocks 5 and 90 render closed. "Haus" shows no
        // demo banner, while "Hund" shows one in the demo test.
        String html = page("Haus", null, false);
        has(html, ".S1{color:#1a4d80;font-weight:bold;font-size:125%}", ".S8{color:#000000;font-size:80%;vertical-align:sub}",
                // a word is a look-up link in its style; a word run of several styles is one link around their spans
                "<a shdd-onclick=\"g('Haus',0);\" class=\"S1\"/>Haus</a><span class=\"S6\">1</span>",
                "<a shdd-onclick=\"g('H%C3%A4user',0);\"/><span class=\"S0\">H</span><span class=\"S1\">ä</span><span class=\"S0\">user</span></a>",
                // a link's text is no look-up word inside the link
                "<a shdd-onclick=\"window.location='link:/14?id=1&type=0&self=false'\"><span class=\"S7\">house</span></a>",
                // image sized from its bytes (a 16 px PNG), image sized by its style
                "<img style='width:16px; height:16px;' src=\"http://d", "/0.jpg\"/></a>", "<img style='width:48px; height:32px;'",
                "window.location='sound:/0?id=0';\"/>", "window.location='extsnd:/2?extDixtId=1#enUK';\"/>",
                "<table style=\"border-collapse: collapse; width: 100%; padding: 2px;\"><tr><td style=\" border-style: solid;",
                "<td class=\"bullet\"><span class=\"S3\">2.</span></td><td class=\"listitem\"><a shdd-onclick=\"g('home',0);\"",
                "<td class=\"bullet\"><span class=\"S3\">\u25CF</span></td><td class=\"listitem\"><a shdd-onclick=\"g('Haust%C3%BCr',0);\"",
                "id='hide-body-5' name='hideblock' style='display:none;'>", "id='hide-body-90' name='hideblock' style='display:none;'>");
        assertFalse(html.contains(BANNER));
        // Rendering sets these flags on the state when the article holds a sound or a hide block.
        assertTrue(state.soundPresent);
        assertTrue(state.hasHideBlocks);
        // a recognized URL keeps its scheme and path, and its link ends with its text
        state.mergeText = true;
        has(page("[{'type':'TEXT','text':'https://example.com/a','isUrl':true,'id':7},{'type':'TEXT','text':' Haus'}]"),
                "<a shdd-onclick=\"window.location='https://example.com/a'\"><span class=\"S7\">https://example.com/a</span></a><span class=\"S0\"> Haus</span>");
    }

    @Test
    public void hideBlocksFollowTheFoldSettingAndOpenInASearch() {
        // The open and closed forms differ only in the display:none style on the body.
        String open = "id='hide-body-5' name='hideblock'>", closed = "id='hide-body-5' name='hideblock' style='display:none;'>";
        // FULLTEXT search opens every block, WILDCARD leaves them closed, and expandAll opens
        // them. Without search, fold "Open" opens the blocks and "Close" keeps them closed.
        has(page("Haus", SearchMode.FULLTEXT, false), open, "id='hide-body-90' name='hideblock'>");
        has(page("Haus", SearchMode.WILDCARD, false), closed);
        has(page("Haus", null, true), open);
        fold("Open");
        has(page("Haus", null, false), open, "id='hide-body-90' name='hideblock'>");
        fold("Close");
        has(page("Haus", null, false), closed);
    }

    @Test
    public void inAppDivisionShowsTheDemoBannerOnlyInDemoMode() {
        // Under the catalog's selection "Hund" carries the banner inside the yellow bordered box.
        // The absence of "%1$s" shows that the banner's placeholder was filled. Selecting FULL
        // mode removes the banner.
        String html = page("Hund", null, false);
        has(html, "<div style='background:#fff8e1; text-align:center;", "border:1px solid #ffb300; border-radius:10px;'>" + BANNER);
        assertFalse(html.contains("%1$s"));
        select(Mode.FULL);
        assertFalse(page("Hund", null, false).contains(BANNER));
    }

    @Test
    public void wordRendererMarksEveryWordWhereTheBrandAsksForIt() throws Exception {
        // OLDAE is a highlighting brand. In a FULLTEXT render its words carry look-up marks
        // instead of links, and the spaces between them are wrapped in shdd-cref spans.
        assertTrue(StartupTest.brand(Brand.OLDAE).isHighlighted());
        String html = page("Haus", SearchMode.FULLTEXT, false);
        // words stand between look-up marks, no link per word; a word of several styles is one word
        has(html, "<span class=\"S5\">Das</span><span shdd-cref><span class=\"S5\"> </span></span><span class=\"S5\">Haus</span>",
                "<span class=\"S0\">die</span><span shdd-cref><span class=\"S0\"> </span></span><span class=\"S0\">H</span><span class=\"S1\">ä</span><span class=\"S0\">user</span></td>",
                "<span class=\"S1\">Haus</span><span class=\"S6\">1</span>",
                "<a shdd-onclick=\"window.location='link:/25?id=0&type=0&self=false'\"><span class=\"S7\">zu Hause</span></a>",
                "<td class=\"bullet\"><span class=\"S3\">1.</span></td>", "<table style=\"border-collapse: collapse;",
                // the brand's search replaces the head's arrow, and the body is open
                "<span class=\"S3\"> \u25BC</span></span></span><span shdd-label='Beispiel' id='hide-body-5' name='hideblock'>");
        // No word link calls g(...), and the hide-head marker comment is left out of the page.
        assertFalse(html.contains("shdd-onclick=\"g('"));
        assertFalse(html.contains("<!-- BEGIN-HIDE-HEAD -->"));
        // text that needs no look-up marks is escaped too
        has(page("[{'type':'TEXT','text':'a <b>','cref':false,'id':5}]"), "<span class=\"S5\">a &lt;b&gt;</span>");
    }

    /** The article as the popup shows it. */
    private Spanned spanned(String word) {
        // The call order matters: initSink comes first, then every article node, then buildSpans,
        // and only after that is the Spanned text read.
        com.evrivo.translation.b.HtmlRenderer renderer = new com.evrivo.translation.b.HtmlRenderer(dict);
        renderer.initSink();
        for (Node node : article(word))
            renderer.handleToken(node);
        renderer.buildSpans();
        return renderer.getSpannedText();
    }

    /** The span of that type over the first place of part in text. */
    private static <T> T span(Spanned text, String part, Class<T> type) {
        // Only the first place of part is checked. A span must start and end exactly there, so a
        // wider span over the same text does not count, and null is returned when none fits.
        int start = text.toString().indexOf(part);
        for (T span : text.getSpans(start, start + part.length(), type))
            if (text.getSpanStart(span) == start && text.getSpanEnd(span) == start + part.length())
                return span;
        return null;
    }

    @Test
    public void spannedTextCarriesTheStyles() {
        Spanned haus = spanned("Haus");
        // The nodes' texts are joined with no separator added, so the translations "house" and
        // "home" run together.
        assertTrue(haus.toString().startsWith("Haus1 [haʊ̯s]  nhousehome"));
        // The spans mirror the S1 style of the HTML test: #1a4d80 with full alpha, bold, and 125%
        // as 1.25f. The superscript "1" is at 80% (0.8f). In "Wasser" the "2" is subscript in
        // black (0xff000000), as style S8 gives.
        assertEquals(0xff1a4d80, span(haus, "Haus", ForegroundColorSpan.class).getForegroundColor());
        assertEquals(Typeface.BOLD, span(haus, "Haus", StyleSpan.class).getStyle());
        assertEquals(1.25f, span(haus, "Haus", RelativeSizeSpan.class).getSizeChange(), 0);
        assertEquals(Typeface.ITALIC, span(haus, "Das Haus ist alt.", StyleSpan.class).getStyle());
        assertEquals(0.8f, span(haus, "1", RelativeSizeSpan.class).getSizeChange(), 0);
        assertNotNull(span(haus, "1", SuperscriptSpan.class));
        assertNotNull(span(haus, "Haus in der Wikipedia", UnderlineSpan.class));
        Spanned wasser = spanned("Wasser");
        assertNotNull(span(wasser, "2", SubscriptSpan.class));
        assertNull(span(wasser, "2", SuperscriptSpan.class));
        assertEquals(0xff000000, span(wasser, "2", ForegroundColorSpan.class).getForegroundColor());
    }
}
