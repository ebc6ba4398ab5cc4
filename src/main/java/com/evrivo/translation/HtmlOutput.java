/*
 * Builds one article page. render links the nodes, picks a renderer and lets it write through
 * append and write into a pending buffer. It then wraps the flushed page with CSS from the
 * dictionary's styles and the click script. replaceTemplates edits only pending text, and flush
 * moves pending into page, so flushed text is final. The object also answers the renderers'
 * questions about words, separators, breaks, look-up and demo mode.
 */
package com.evrivo.translation;

import android.content.Context;
import android.text.TextUtils;

import com.evrivo.core.CoreSettings;
import com.evrivo.core.Dictionary;
import com.evrivo.dictui.DictionaryConfig;
import com.evrivo.translation.b.TokenRenderer;
import com.evrivo.translation.node.Node;
import com.evrivo.translation.node.NodeType;
import com.evrivo.translation.node.TextNode;
import com.evrivo.translation.render.ArticleRenderer;
import com.evrivo.translation.render.HtmlRenderer;
import com.evrivo.translation.render.WordRenderer;
import com.torvibex.dictionary.LaunchApplication;

import java.util.List;
import java.util.Map;

/** The HTML page of one article, and what its renderers ask about the dictionary, its words and the state. */
public final class HtmlOutput
{
    /**
     * g navigates to a lookup:/ URL carrying the id and text. toggleInput flips the clicked
     * element's first child input unless that input was itself clicked; a radio always ends up
     * checked. MyShowHide toggles block b and swaps the hideblockHardcodedReplace pairs in header
     * h. The capturing click listener runs the nearest shdd-onclick attribute as a function.
     * Otherwise, when the page has shdd-cref nodes and the click lands outside them, it joins the
     * sibling text up to the nearest shdd-cref neighbours and looks it up with id -1.
     */
    private static final String SCRIPT = "var cur;"
            + "function g(t,i){window.location='lookup:/'+i+'?text='+t;}"
            + "function toggleInput(){var i=cur.firstChild;if(i&&i!=cur.ev.target)i.checked=i.type=='radio'||!i.checked;}"
            + "function MyShowHide(h,b,r){var e=document.getElementById(b),x=document.getElementById(h),o=e.style.display=='none';"
            + "e.style.display=o?'':'none';if(window.hideblockHardcodedReplace)hideblockHardcodedReplace.forEach(function(p){"
            + "x.innerHTML=o?x.innerHTML.split(p.from).join(p.to):x.innerHTML.split(p.to).join(p.from);});}"
            + "function c(n){return n.hasAttribute&&n.hasAttribute('shdd-cref');}"
            + "document.addEventListener('click',function(e){var n=e.target,t,p;for(;n&&n.getAttribute;n=n.parentNode){"
            + "var a=n.getAttribute('shdd-onclick');if(a){cur=n;n.ev=e;new Function(a).call(n,e);return;}}n=e.target;"
            + "if(!document.querySelector('[shdd-cref]')||n==document.body||n.closest('[shdd-cref]'))return;"
            + "for(t=n.textContent,p=n.previousSibling;p&&!c(p);p=p.previousSibling)t=p.textContent+t;"
            + "for(p=n.nextSibling;p&&!c(p);p=p.nextSibling)t+=p.textContent;g(encodeURIComponent(t),-1);},true);";
    private final Context context;
    private final Dictionary dictionary;
    private final RenderState state;
    /**
     * page holds finished output; pending holds what replaceTemplates may still change.
     */
    private final StringBuilder page = new StringBuilder();
    private final StringBuilder pending = new StringBuilder();

    public HtmlOutput(Context context, Dictionary dictionary, RenderState state)
    {
        this.context = context;
        this.dictionary = dictionary;
        this.state = state;
    }

    /**
     * The page a WebView is given for an article's nodes (read anew for each call): every word marked for
     * look-up (WordRenderer) where the config asks for it, else text with look-up links (HtmlRenderer). Opened
     * from a search text, the page of such a config is HtmlRenderer's, with the words that begin with the text
     * marked before it runs (WordRenderer would mark only the gaps between words).
     */
    public String render(List<Node> nodes)
    {
        final RenderContext nodeContext = new RenderContext();
        // Each node gets TokenRenderer's own handling, then its text is decoded and the node is
        // appended to nodeContext's chain; getOutput is unused because the renderer builds the
        // page.
        TokenRenderer tokens = new TokenRenderer()
        {
            @Override
            public boolean handleToken(Node token)
            {
                super.handleToken(token);
                token.text = decodeEscapes(token.text);
                nodeContext.render(token);
                return true;
            }

            @Override
            public String getOutput()
            {
                return null;
            }
        };
        // Nodes are linked in list order, so the chain matches the list.
        for (Node node : nodes)
            tokens.handleToken(node);
        // Search text counts only when the config highlights and the text is non-empty; it is
        // trimmed, e.g. " cat " becomes "cat".
        String query = DictionaryConfig.getInstance().isHighlighted() && !TextUtils.isEmpty(state.getSearch().text)
                ? state.getSearch().text.trim() : null;
        // WordRenderer is chosen only with highlighting on, no query and at least one node; every
        // other case gets HtmlRenderer.
        ArticleRenderer renderer = DictionaryConfig.getInstance().isHighlighted() && query == null && nodeContext.getFirstNode() != null
                ? new WordRenderer(this, nodeContext) : new HtmlRenderer(this, nodeContext);
        // With a query, prepareNodes runs before the marking loop and before begin.
        if (query != null)
            renderer.prepareNodes();
        // markHighlighted returns the next node to visit, and other nodes step by next. Matching
        // is case-insensitive at the start of the collected text: "hou" marks a node reading
        // "House is" but not "the house".
        for (Node np = query == null ? null : nodeContext.getFirstNode(); np != null; )
            np = np.type == NodeType.TEXT && np.visible ? HtmlRenderer.markHighlighted(np,
                    HtmlRenderer.collectText((TextNode) np, false).regionMatches(true, 0, query, 0, query.length())) : np.next;
        // begin, render and finish run in this order; flush then moves the renderer's last pending
        // text into page before wrapping.
        renderer.begin();
        renderer.render();
        renderer.finish();
        flush();
        // The font size is a percentage from CoreSettings, e.g. 120 gives body{font-size:120%};
        // shdd-hl marks get a yellow background.
        StringBuilder css = new StringBuilder("body{font-size:" + CoreSettings.getFontSizePercent() + "%}"
                + "[shdd-hl]{background:#ff0}td.bullet{vertical-align:top}");
        List<SldStyleInfo> styles = dictionary.getStyles();
        // The style at index i becomes class .S followed by i, e.g. the third style is .S2.
        for (int i = 0; i < styles.size(); i++)
        {
            SldStyleInfo style = styles.get(i);
            // Only the low 24 bits of colour are kept, zero-padded to six hex digits: 0xff gives
            // #0000ff. Size and align values other than 1 and 2 add nothing.
            css.append(".S").append(i).append("{color:#").append(String.format("%06x", style.getColor() & 0xffffff))
                    .append(style.isBold() ? ";font-weight:bold" : "").append(style.isItalic() ? ";font-style:italic" : "")
                    .append(style.getSize() == 2 ? ";font-size:125%" : style.getSize() == 1 ? ";font-size:80%" : "")
                    .append(style.getVerticalAlign() == 1 ? ";vertical-align:sub" : style.getVerticalAlign() == 2 ? ";vertical-align:super" : "")
                    .append(style.isUnderline() ? ";text-decoration:underline}" : "}");
        }
        // The config's footer text goes inside the script element, right after SCRIPT.
        return "<html><head><meta charset=\"utf-8\"><style>" + css + "</style><script>" + SCRIPT
                + DictionaryConfig.getInstance().getFooterText() + "</script></head><body>" + page + "</body></html>";
    }

    /**
     * Returns this so calls can chain; write appends the same way without chaining.
     */
    public HtmlOutput append(Object text)
    {
        pending.append(text);
        return this;
    }

    public void write(String text)
    {
        pending.append(text);
    }

    /** Moves what is written so far to the page, out of reach of later template replacement. */
    public void flush()
    {
        // setLength(0) empties pending while page keeps everything written before.
        page.append(pending);
        pending.setLength(0);
    }

    /** Replaces each key of templates by its value in what is written since the last from (all of it if null). */
    public void replaceTemplates(Map templates, String from)
    {
        // The replacement starts at the last occurrence of from; a from absent from pending
        // changes nothing. E.g. pending "a<x>b<x>" with from "<x>" and x mapped to y gives
        // "a<x>b<y>".
        int start = from == null ? 0 : pending.lastIndexOf(from);
        if (start < 0)
            return;
        String text = pending.substring(start);
        // Keys are applied one after another in map order, so a value that contains a later key is
        // replaced again.
        for (Object entry : templates.entrySet())
            text = text.replace((String) ((Map.Entry) entry).getKey(), (String) ((Map.Entry) entry).getValue());
        pending.replace(start, pending.length(), text);
    }

    public Context getContext()
    {
        return context;
    }

    public Dictionary getDictionary()
    {
        return dictionary;
    }

    public RenderState getState()
    {
        return state;
    }

    public boolean isDemo()
    {
        // Reads LaunchApplication's global demo flag, the same for every article.
        return LaunchApplication.isDemo();
    }

    /** A visible word that may be looked up. */
    public boolean isLookupWord(Node node)
    {
        // A null dictionary does not block look-up; otherwise the dictionary's cref switch
        // decides.
        return node.visible && node.cref && (dictionary == null || dictionary.isCrefEnabled());
    }

    public boolean isWordChar(char c)
    {
        // Letters and digits form words; everything else, including apostrophes and hyphens,
        // separates them.
        return Character.isLetterOrDigit(c);
    }

    public boolean isSeparator(char c)
    {
        return !isWordChar(c);
    }

    /** A line may break after text that ends in white space. */
    public boolean allowsBreak(int styleId, String text)
    {
        // styleId is not read. E.g. "word " allows a break, while "word" or an empty text does
        // not.
        return !TextUtils.isEmpty(text) && Character.isWhitespace(text.charAt(text.length() - 1));
    }
}
