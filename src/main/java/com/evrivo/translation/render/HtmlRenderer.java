/*
 * Turns an article's doubly linked node list into HTML markup and appends it to an HtmlOutput
 * writer. prepareNodes runs over the list first: it merges or splits text nodes, sets their
 * visible flags and marks lookup words. renderAll then walks from the context's first node and
 * passes each node to renderNode, which switches on the node type and writes its opening or
 * closing tags. renderList instead passes this renderer and the writer to a NodeListRenderer.
 * Fields hold state across nodes: the input-block flag, the current section's TableState and the
 * input span counter.
 */
package com.evrivo.translation.render;

import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.RectF;
import android.net.Uri;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.Log;

import com.larvalabs.svgandroid.SVG;
import com.larvalabs.svgandroid.SVGParseException;
import com.larvalabs.svgandroid.SVGParser;
import com.oup.elt.olt.DictionaryRegistry;
import com.oup.elt.olt.Platform;
import com.oup.elt.olt.R;
import com.torvibex.dictionary.LaunchApplication;
import com.evrivo.core.CoreSettings;
import com.evrivo.search.SearchMode;
import com.evrivo.core.DisplayUtils;
import com.evrivo.core.TextStyler;
import com.evrivo.dictui.DictionaryConfig;
import com.evrivo.translation.HtmlOutput;
import com.evrivo.translation.NodeListRenderer;
import com.evrivo.translation.Direction;
import com.evrivo.translation.RenderContext;
import com.evrivo.translation.TableState;
import com.evrivo.translation.node.AnchorNode;
import com.evrivo.translation.node.ButtonNode;
import com.evrivo.translation.node.DivNode;
import com.evrivo.translation.node.DivisionNode;
import com.evrivo.translation.node.ElementToken;
import com.evrivo.translation.node.FoldState;
import com.evrivo.translation.node.GroupToken;
import com.evrivo.translation.node.HblockType;
import com.evrivo.translation.node.HideHeadNode;
import com.evrivo.translation.node.ImageNode;
import com.evrivo.translation.node.InputNode;
import com.evrivo.translation.node.ItemNode;
import com.evrivo.translation.node.LinkNode;
import com.evrivo.translation.node.ListItemNode;
import com.evrivo.translation.node.Node;
import com.evrivo.translation.node.NodeType;
import com.evrivo.translation.node.NoBreakNode;
import com.evrivo.translation.node.PopupNode;
import com.evrivo.translation.node.RefNode;
import com.evrivo.translation.node.SectionNode;
import com.evrivo.translation.node.SoundNode;
import com.evrivo.translation.node.SpanHblockNode;
import com.evrivo.translation.node.TableCellNode;
import com.evrivo.translation.node.TableNode;
import com.evrivo.translation.node.TableRowNode;
import com.evrivo.translation.node.TextNode;
import com.evrivo.translation.node.UrlNode;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.apache.http.util.EncodingUtils;

/* Subclass of ArticleRenderer that produces HTML output */
public final class HtmlRenderer extends ArticleRenderer
{
    /**
     * Receives all markup. It also supplies the dictionary, the render state (search mode,
     * expandAll, banner and hide-block flags), the Android context and the separator and
     * lookup-word tests.
     */
    private HtmlOutput writer;

    /**
     * Set while a checkbox or radio input span is open and cleared by its closing node. While it
     * is set, matched text opens no lookup link, and only URL links are closed. renderAll resets
     * it at the start of each pass.
     */
    private boolean inHideBlock= false;

    /**
     * Replaced by a new TableState at each opening SECTION node, which also stores the section
     * type. Non-omitted ITEM nodes are added to it. It stays null until the first section, so
     * items before any section are dropped.
     */
    private TableState tableState;
	/**
	 * Numbers checkbox and radio inputs within one section. Each such input uses the current value
	 * for both its span id and its input value, then increments it. Example: the first checkbox in
	 * a section gets 0 and a following radio gets 1. Each opening SECTION resets it to 0.
	 */
	private int spanCounter;

    public HtmlRenderer(HtmlOutput writer, RenderContext context)
	{
		// The base class keeps the context; prepareNodes and the render methods read the first
		// node from it.
		super(context);
        this.writer = writer;
    }

    /* Walks the run of visible text nodes starting at np, marks them when isHighlighted is set
       and returns the node after the run */
    public static Node markHighlighted(Node np, boolean isHighlighted)
    {	
		// The walk stops at the first null, non-TEXT or hidden node, so a SPACE node ends the run.
		// With isHighlighted false it only skips. Example: TEXT, TEXT, SPACE returns the SPACE
		// node, after marking the two texts when isHighlighted is true.
		while (np != null && np.type == NodeType.TEXT && np.visible)
		{
			if (isHighlighted) np.marked= true;
			np= np.next;
		}
		return np;
    }

    /**
     * Appends only an attribute fragment, so it must be called while a start tag is still open,
     * before its closing '>'. Returns the writer for chaining.
     */
    private static HtmlOutput applyClosedStyle(final HtmlOutput writer, final String label)
    {
        // Hides every label except "abbr" and "gram_skeleton", which stay shown. applyOpenStyle
        // does the reverse, so those two labels fold the opposite way to all others.
        return writer.append(isReversedLabel(label) ? "" : " style='display:none;'");
    }

    private static HtmlOutput applyOpenStyle(final HtmlOutput writer,
                               final String label)
    {
        return writer.append(isReversedLabel(label) ? " style='display:none;'" : "");
    }
    
    /**
     * A null label gives false, because equals is called on the literals.
     */
    private static boolean isReversedLabel(final String label)
    {
        return "abbr".equals(label) || "gram_skeleton".equals(label);
    }
    
    /*
     * With "applyHighlight" set, collects the run of matched text nodes
     * (null if the first node is not matched). Otherwise collects the
     * run of visible text nodes.
     */
    public static String collectText(TextNode np, boolean applyHighlight)
    {
		// Stays null only when highlighting is requested and the first node is not matched.
		// renderNode checks for null before it writes a lookup link.
		String result= null;
		if (!applyHighlight || np.matched)
		{
	    	StringBuilder sb= new StringBuilder();
	    	Node node= np;

	    	// SPACE nodes have their own type, so a word run ends at the first space. Example with
	    	// highlighting: matched "ice", matched "-", unmatched "cream" gives "ice-". Without
	    	// highlighting all three are joined.
	    	while (node != null && node.type == NodeType.TEXT && node.visible)
			{
				if (applyHighlight && ! node.matched)
					break;
				sb.append(node.text);
				node= node.next;
			}

	    	result= sb.toString();
		}
		return result;
    }
	
    private static String escapeText(TextNode np, boolean escape)
    {
		// Only writeTextSpan, which handles hidden nodes, asks for escaping. Visible text and
		// space nodes are written as stored. Example: "a/b<c" becomes "a/<wbr>b&lt;c". Any other
		// character is copied as it is.
		if (escape)
		{
	    	StringBuffer sb= new StringBuffer();

	    	for(int i= 0; i < np.text.length(); i++)
			{
				char ch= np.text.charAt(i);
				switch (ch)
				{
	    		case '<'  : sb.append("&lt;"); break;
	    		case '>'  : sb.append("&gt;"); break;
	    		case '/'  : sb.append("/<wbr>"); break;    // Allow a line break after a slash
	    		case '\n' : 
	    		case '\r' : sb.append("<br/>"); break;     // Convert new lines into HTML line breaks
	    		default:
	    	    	sb.append(ch);
				}
	    	}
	    	return sb.toString();
		}
		else
		{
	    	return np.text;
		}
    }
    
    private void writeClass(String className)
    {
        // A null name writes nothing. This lets writeInput pass its optional option string
        // straight through.
        if (className != null)
        {
            writer.append(" class=\"")
                  .append(className)
                  .append("\"");
        }
    }
    
    private void writeTextSpan(TextNode np)
    {
        // Used for text and space nodes that are not visible. The class name is "S" plus the node
        // id, for example "S12" for id 12. The text is escaped, so line breaks here become <br/>.
        writer.append("<span class=\"S")
                .append(String.valueOf(np.id))
                .append("\">")
                .append(escapeText(np,true))
                .append("</span>");
    }
    
    private String styleText(String text, int width, int height) 
    {
        // Passes the text, width and height to the TextStyler chosen by the current dictionary's
        // path, then turns the styled result back into a plain string. Image sources, references
        // and background images all build their URLs from this result.
        return TextStyler.get(writer.getDictionary().getPath())
                         .format(new SpannableStringBuilder(text), width, height)
                         .toString();
    }

    private String toImageUrl(String imageId)
    {
        return styleText(imageId, 0, 0).replaceFirst("http", "image");
    }

    private void writeLink(LinkNode link)
    {
        // A closing link writes only "</a>". An opening link builds a "link:" URI from the path,
        // id, kind, self flag and URL-encoded fragment, and navigates to it on click. self is
        // "true" only when selfFlag is exactly 1.
        if (!link.closing)
        {
            writer.append("<a");
            // Only the node right after the link is checked. The highlight attribute is written
            // when that node is a marked TextNode.
            if ((link.next instanceof TextNode) && link.next.marked)
                writer.append(" shdd-hl");

            Uri uri = new Uri.Builder().scheme("link")
                    .appendPath(String.valueOf(link.linkPath))
                    .appendQueryParameter("id", String.valueOf(link.linkId))
                    .appendQueryParameter("type", String.valueOf(link.linkKind))
                    .appendQueryParameter("self", String.valueOf(link.selfFlag == 1))
                    .fragment(URLEncoder.encode(link.fragment)).build();
            writer.append(new StringBuilder(" shdd-onclick=\"window.location='").append(uri).append("'\"").toString());
			writer.append(">");
        }
        else
        {
            writer.append("</a>");
        }
    }
    
    private void writeInput(InputNode input)
    {
        // A closing node clears inHideBlock and writes the closing tag of the wrapping span that
        // each of the three known input types opens. An unknown inputType writes nothing on
        // opening, but its closing node still writes "</span>".
        if (input.closing)
        {
            inHideBlock = false;
            writer.append("</span>");
        }
        else
        {
        	String className = null;

        	String[] attributes = input.options;
        	// The options are joined with a trailing bar and used as the class attribute. Example:
        	// {"a","b"} gives class "a|b|". Null or empty options give no class attribute.
        	if (attributes != null && attributes.length > 0)
        	{
            	StringBuilder sb = new StringBuilder();
            	
            	for (String option : attributes)
            		sb.append(option).append("|");
           	
            	className =  sb.toString();
			}
			
            // 0 writes a text box, 1 a checkbox and 2 a radio button. Only the checkbox and the
            // radio use spanCounter and set inHideBlock.
            switch (input.inputType)
            {
                case 0:
                    writer.append("<span>");
                    writer.append("<input type=\"text\" name=\"")
                            .append(input.name)
                            .append("\" id=\"input_text_id\" value=\"")
                            .append(input.value)
                            .append("\"");
                    
                    writeClass(className);

                    // The text box follows the app's font-size percentage, so 120 gives
                    // font-size:120%.
                    int fontSizePercent = CoreSettings.getFontSizePercent();
					writer.append(" style = 'font-size:").append(fontSizePercent).append("%;'>");
                    break;

                case 1:
                    // The wrapping span's click handler calls toggleInput(). The span id and the
                    // input value carry the same counter value.
                    writer.append("<span id=\"")
						  .append(spanCounter)
                          .append("\" shdd-onclick=\"toggleInput()\">");
                    writer.append("<input type=\"checkbox\" name=\"")
                          .append(input.name)
                          .append("\" id=\"input_checkbox_id\" value=\"")
						  .append(spanCounter)
                          .append("\"");
                    writeClass(className);
                    writer.append(">");
					spanCounter++;
					// Setting the flag stops text inside this input's span from becoming lookup
					// links until the closing INPUT node.
					inHideBlock= true;
                    break;

                case 2:
                    writer.append("<span id=\"")
						  .append(spanCounter)
                          .append("\" shdd-onclick=\"toggleInput()\">");
                    writer.append("<input type=\"radio\" name=\"")
                          .append(input.name)
                          .append("\" id=\"input_radio_id\" value=\"")
						  .append(spanCounter)
                          .append("\"");
                    writeClass(className);
                    writer.append(">");
					spanCounter++;
					inHideBlock= true;
                    break;

                default:
                    break;
            }
        }
    }

    // Opens the body span of a hide block, shown or hidden by the search state and fold settings
    private void writeHideBlockStart(String label, int id, HblockType blockType)
    {
        // Simple blocks always fold. Controllable blocks fold unless the config keeps content
        // always visible. Only folding blocks get name='hideblock'.
        boolean isFoldingEnabled = (blockType.equals(HblockType.ControllableHblock) && !DictionaryConfig.getInstance().isAlwaysVisible()) ||
                                    blockType.equals(HblockType.SimpleHblock);
        writer.append("<span")
                .append(TextUtils.isEmpty(label) ? "" : " shdd-label='"  + label + "'")
                .append(" id='hide-body-" + id + "'")
                .append(isFoldingEnabled ? " name='hideblock'" : "");

        // Any search mode except wildcard, or expandAll, opens the block regardless of folding.
        // Otherwise folding blocks follow the user's fold setting, and non-folding blocks follow
        // the config's close action. For "abbr" and "gram_skeleton" the chosen style is inverted.
        if ((writer.getState().isSearchMode() & !SearchMode.WILDCARD.equals(writer.getState().getSearch().getMode())) || writer.getState().expandAll)
        {
            /* Show on search */
            applyOpenStyle(writer, label);
        }
        else
        {
            if (isFoldingEnabled)
            {
                if (CoreSettings.getFoldState().equals(FoldState.Open)) applyOpenStyle(writer, label);
                else applyClosedStyle(writer, label);
            }
            else
            {
                if (DictionaryConfig.getInstance().getCloseAction().equals(FoldState.Open))
                    applyOpenStyle(writer, label);
                else
                    applyClosedStyle(writer, label);
            }
        }
        // The style helpers only add attributes, so the tag is closed here after one of them has
        // run.
        writer.append(">");
    }


	// True if the identifier names an in-app purchase
	public static boolean isInApp(String productID)
	{
		// The check ignores case. Example: "Buy_InApp_1" gives true. A null or empty id gives
		// false.
		return !TextUtils.isEmpty(productID) && productID.toLowerCase(Locale.ENGLISH).contains("inapp");
	}

    private void writeDemoBanner()
    {
        // Runs at most once per render state. The shown flag is set before the demo check, so a
        // non-demo render also suppresses later calls.
        if (!writer.getState().isDemoBannerShown())
        {
            Resources res = writer.getContext().getResources();
            writer.getState().setDemoBannerShown();
            if (writer.isDemo())
            {
                // The first three characters of each color resource string are dropped before "#"
                // is added. The result becomes the banner's background and border colors.
                String buyInfoStyle = "background:#" + res.getString(R.color.header_demo_bg_color).substring(3) + "; " +
                        "text-align:center; padding-top:6px;" +
                        "padding-bottom:6px;" +
                        "padding-left:10px;" +
                        "padding-right:10px; " +
                        "border:1px solid #" + res.getString(R.color.header_demo_border_color).substring(3) + "; " +
                        "border-radius:10px;";
                writer.append(
                        "<div style='" + buyInfoStyle + "'>" + writer.getContext().getString(R.string.demo_entry_buy_info_part1) + "<br/>" +
                        writer.getContext().getString(R.string.demo_entry_buy_info_part2) + "</div>");
            }
        }
    }

	private void writePopup(PopupNode pNode)
	{
        // On non-legacy platforms with an editable config, the popup is written as an ordinary
        // link through writeLink. Otherwise a click calls the Android bridge's showPopup with the
        // popup id and index.
        if (!Platform.isLegacy() && DictionaryConfig.getInstance().isEditable())
        {
            writeLink(pNode);
        }
        else
        {
            if (!pNode.closing)
                writer.append("<a shdd-onclick=\"Android.showPopup(" + pNode.popupId + "," + pNode.popupIndex +")\">");
            else
                writer.append("</a>");
        }
	}

	private void writeHiddenHead(HideHeadNode hideHead)
	{
		
		// A closing head ends the head span and opens the body span at once. The body span's
		// closing tag comes from a later node.
		if (hideHead.closing)
		{
			
			boolean isSearchMode = writer.getState().isSearchMode();
			// The footer step runs only in a non-wildcard search that has non-blank footer text.
			// Templates from the config's extra parameters are applied, with the marker written at
			// the head's opening. A second pass then replaces the marker with nothing.
			if (!SearchMode.WILDCARD.equals(writer.getState().getSearch().getMode()) & isSearchMode)
			{
				boolean isFooter = !TextUtils.isEmpty(DictionaryConfig.getInstance().getFooterText().trim());
				if(isFooter)
				{
					Map replaceTemplates = DictionaryConfig.getInstance().getExtraParams();
					writer.replaceTemplates(replaceTemplates, "<!-- BEGIN-HIDE-HEAD -->");
					Map<String,String> rules = new HashMap<String, String>();
					rules.put("<!-- BEGIN-HIDE-HEAD -->","");
					writer.replaceTemplates(rules, null);
				}
			}

			// The body uses the controllable fold rules and the head node's bodyId, so its id is
			// 'hide-body-' plus that id.
			writer.append("</span>");
            // Write body hide block
			writeHideBlockStart(hideHead.label, hideHead.bodyId, HblockType.ControllableHblock);
		}
		else
		{
			// Marks the beginning of the "hideHead" content
			writer.append("<!-- BEGIN-HIDE-HEAD -->");

			// The rating flag is passed to the click script as the text "true" or "false".
			boolean isRating = DictionaryConfig.getInstance().isRatingPrompt();
			String bodyIdArg = "'hide-body-" + hideHead.bodyId + "'";
			String ratingArg = String.valueOf(isRating);

			// stopPropagation keeps the head's click from reaching enclosing handlers. Example:
			// headId 3, bodyId 4 and no rating give MyShowHide('hide-head-3',
			// 'hide-body-4',false).
			writer.append("<span")
                  .append(" id='hide-head-" + hideHead.headId + "'")
                  .append(" style='cursor:pointer;'")
                  .append(" onclick=\"arguments[0].stopPropagation(); MyShowHide('hide-head-" + hideHead.headId
                          + "', " + bodyIdArg + "," + ratingArg + ");\"")
                  .append(">");
		}
	}

	private void writeDiv(DivNode divNode)
	{
		if (divNode.closing)
		{
			writer.append("</DIV>");
		}
		else
		{
			// The margin goes on the line-start side: margin-right for RTL and margin-left
			// otherwise. Example: RTL with margin "2em" gives "direction: rtl; unicode-bidi:
			// embed; margin-right: 2em;".
			writer.append("<DIV style=\"direction: ");

			if (divNode.direction == Direction.RTL)
				writer.append("rtl; unicode-bidi: embed;");
			else
				writer.append("ltr;");

			if (!TextUtils.isEmpty(divNode.margin))
			{
				writer.append(" margin-");

				if (divNode.direction == Direction.RTL)
					writer.append("right");
				else
					writer.append("left");

				writer.append(": ").append(divNode.margin).append(";");
			}
			if (!TextUtils.isEmpty(divNode.indent))
				writer.append(" text-indent: ").append(divNode.indent).append(";");

			if (!TextUtils.isEmpty(divNode.marginTop))
				writer.append(" margin-top: ").append(divNode.marginTop).append(";");

			if (!TextUtils.isEmpty(divNode.marginBottom))
				writer.append(" margin-bottom: ").append(divNode.marginBottom).append(";");
			// Alignment codes 0 to 3 map to left, center, right and justify. Any other code adds
			// no text-align.
			switch (divNode.align)
			{
				case 0:
					writer.append(" text-align:left;");
					break;
				case 1:
					writer.append(" text-align:center;");
					break;
				case 2:
					writer.append(" text-align:right;");
					break;
				case 3:
					writer.append(" text-align:justify;");
					break;
				default:
					break;
			}

			writer.append("\">");
		}
	}

	// Opens or closes a span hide block
	private void writeSpanHideBlockStart(SpanHblockNode shbNode)
	{
		// The closing node sets the writer's has-hide-blocks flag unless the config keeps content
		// always visible. An opening node writes nothing when its label is empty or the node is
		// inline.
		if (shbNode.closing)
		{
			writer.append("</span>");
			
			if (!DictionaryConfig.getInstance().isAlwaysVisible())
			{
                writer.getState().setHasHideBlocks(true);
			}
		}
		else
		{
			if (!TextUtils.isEmpty(shbNode.label) && !shbNode.inline)
			{
				// In premium dictionaries, labels listed in the product's registry get a plain
				// span unless expandAll is set. Other labels get a foldable span. It starts hidden
				// only outside every search mode, without expandAll, while the fold setting is
				// Close. Unlike writeHideBlockStart, wildcard search also opens it, and no label
				// is inverted.
				if (DictionaryConfig.getInstance().isPremiumDictionary(writer.getDictionary().getDescriptor()))
                {
 					if (DictionaryRegistry.getInstance(LaunchApplication.getProduct()).contains(shbNode.label) && !writer.getState().expandAll)
					{
						writer.append("<span>");
					}
					else
					{
						boolean startHidden = !writer.getState().isSearchMode() && !writer.getState().expandAll
								&& FoldState.Close.equals(CoreSettings.getFoldState());

						writer.append(new StringBuilder("<span shdd-label='")
                                .append(shbNode.label)
                                .append("' id='hide-body-" + shbNode.hideId + "'")
                                .append(" name='hideblock' ")
                                .append(startHidden ? " style='display:none'" : "")
                                .append(">").toString());
						writer.getState().setHasHideBlocks(true);
					}
				}
				else
				{
					writeHideBlockStart(shbNode.label, shbNode.hideId, HblockType.SimpleHblock);
					writer.getState().setHasHideBlocks(true);
				}
			}
		}
	}

    // Merges or splits text nodes at separator boundaries and flags lookup words before rendering
    @Override
    public final void prepareNodes()
    {
        // One pass over the list. A TEXT or SPACE node with positive length is either merged with
        // its predecessor or split at its first separator/word boundary. Every TextNode that is
        // not merged is then tested as a lookup word. renderNode relies on the visible and matched
        // flags set here.
        Node node = context.getFirstNode();
        // In merge mode, merging and the visible-only-for-URLs rule apply to TEXT nodes. SPACE
        // nodes still take the split path.
        boolean mergeText = writer.getState().isMergeText();
        while (node != null)
        {
            if (node.length > 0 && (node.type == NodeType.TEXT || node.type == NodeType.SPACE))
            {
                if (mergeText && node.type == NodeType.TEXT)
                {
                    // Join with the previous node when both share the same style
                    if (node.prev != null && node.prev.length > 0 && node.hasSameStyle(node.prev))
                    {
                        // The merged node replaces both nodes in the list. It takes only the
                        // fields set below, and matched, isUrl and id come from the current node.
                        // Example: "ab" and "cd" become "abcd" with length 4.
                        Node prev = node.prev;
                        TextNode merged = new TextNode();
                        merged.length = prev.length + node.length;
                        merged.text = prev.text.concat(node.text);
                        merged.type = node.type;
                        merged.matched = node.matched;
                        merged.isUrl = node.isUrl;
                        merged.id = node.id;
                        merged.prev = prev.prev;
                        merged.next = node.next;
                        if (merged.prev != null)
                            merged.prev.next = merged;
                        if (merged.next != null)
                            merged.next.prev = merged;
                        node = merged;
                    }
                    // In merge mode only URL text stays visible, so other text is written through
                    // writeTextSpan. The continue skips both the split and the lookup-word test.
                    node.visible = node.isUrl;
                    node = node.next;
                    continue;
                }

                // Split the node where it switches between separator and word characters
                boolean separator = writer.isSeparator(node.text.charAt(0));
                // A node is visible when it begins with a word character. Example: if ',' is a
                // separator, "cat," splits into a visible "cat" and a hidden ",".
                node.visible = !separator;
                for (int i = 0; i < node.text.length(); i++)
                {
                    // The first character never differs from itself, so any split index is at
                    // least 1 and the head keeps some text.
                    if (separator != writer.isSeparator(node.text.charAt(i)))
                    {
                        TextNode textNode = (TextNode) node;
                        if (i < textNode.length)
                        {
                            // The tail is built from the node and index i and linked in after it.
                            // The outer loop then reaches the tail as the next node and may split
                            // it again, so "a,b" becomes "a", "," and "b".
                            TextNode tail = new TextNode(textNode, i);
                            textNode.length = i;
                            textNode.text = textNode.text.substring(0, i);
                            if (textNode.next != null)
                                textNode.next.prev = tail;
                            tail.next = textNode.next;
                            textNode.next = tail;
                            tail.prev = textNode;
                            if (textNode.length > 0)
                                textNode.visible = !writer.isSeparator(textNode.text.charAt(0));
                        }
                        break;
                    }
                }
            }
            if (node instanceof TextNode)
                node.matched = writer.isLookupWord(node);
            node = node.next;
        }
    }

	// Renders a single node; also called back by NodeListRenderer
	public final void renderNode(Node np)
	{
        // Each case writes markup for one node. Most paired elements arrive as separate opening
        // and closing nodes that carry a closing flag.
        switch (np.type)
		{
			case TEXT:
			{
				if (np.visible)
				{
					TextNode tp = (TextNode) np;

                    // True when the previous node is visible matched text. That node already
                    // opened the lookup link for this run.
                    boolean continuesLink = (tp.prev != null && tp.prev.type == NodeType.TEXT && tp.prev.matched && tp.prev.visible);

					// The first node of a matched run opens a lookup link
					boolean applyHighlight;
					// A lookup link opens only at the start of a matched run, never for URL text,
					// and never inside an input block.
					if (tp.matched && !continuesLink && !tp.isUrl && !inHideBlock)
					{
                        applyHighlight = true;
						Node runNode;
						// Highlighting stays on only if every node in the run shares the first
						// node's style. The style class then goes on the link, and this node skips
						// its own span.
						for (runNode = tp; runNode != null && runNode.type == NodeType.TEXT && runNode.matched && runNode.visible; runNode = runNode.next)
						{
							applyHighlight &= runNode.hasSameStyle(tp);
						}

                        // This cannot be null here, because tp is matched. Example: a run
                        // "ice","-","cream" with textId 42 gives onclick g('ice-cream',42);.
                        String lookupText = collectText(tp, true);
                        if (lookupText != null)
                        {
                            final StringBuffer onclickValue = new StringBuffer();
                            onclickValue.append("g('")
                                        .append(URLEncoder.encode(lookupText))
                                        .append("',")
                                        .append(tp.textId)
                                        .append(");");

                            writer.append("<a shdd-onclick=\"")
                                  .append(onclickValue.toString()).append("\"");
                            if (applyHighlight)
                            {
                                writer.append(" class=\"S")
                                      .append(String.valueOf(tp.id))
                                      .append("\"");
                            }
                            writer.append("/>");
                        }
					}
					else
					{
						applyHighlight = false;
					}

					// Recognized URLs and e-mail addresses open as links
					if (tp.isUrl)
					{
						writer.append("<a shdd-onclick=\"window.location='");
						String url = tp.text.trim();
						if (url.contains("@"))
						{
							writer.append("mailto:");
						}
						else if (!url.startsWith("https://"))
						{
							if (url.startsWith("http://"))
								url = url.substring(7);
							writer.append("http://");
						}
						// Slashes and colons stay, so the scheme and the path keep their form.
						writer.append(URLEncoder.encode(url).replace("%2F", "/").replace("%3A", ":"))
							  .append("'\">");
					}

					// The span with the node's style class is written unless that class already
					// sits on the highlighted link.
					if (! applyHighlight)
					{
						writer.append("<span class=\"S")
							  .append(String.valueOf(tp.id))
							  .append("\">");
					}

					// Embed a second span right there if the text node is marked
					if (tp.marked)
					{
						writer.append("<span shdd-hl>");
					}

					// Visible text is written unescaped. Only the hidden-node path converts angle
					// brackets and line breaks.
					writer.append(escapeText(tp,false));
					if (tp.marked)
					{
						writer.append("</span>");
					}

					if (!applyHighlight)
					{
						writer.append("</span>");
					}

                    // The lookup link is closed only after the last node of a matched run, or when
                    // highlighting opened it. Inside an input block no lookup link was opened, so
                    // only a URL link is closed.
                    boolean runContinues = tp.next != null && tp.next.type == NodeType.TEXT && tp.next.matched && tp.next.visible;

                    if ((tp.matched && !runContinues) || applyHighlight || tp.isUrl)
					{
                        if (!inHideBlock || tp.isUrl)
						    writer.append("</a>");
					}
				}
				else
				{
					writeTextSpan((TextNode) np);
				}
			}
			break;
	
			case SPACE:
			{
				// A visible space keeps its text as stored. A hidden one goes through
				// writeTextSpan, where a newline becomes <br/>.
				if (np.visible)
				{
					TextNode tp = (TextNode) np;
					writer.append("<span class=\"S")
						  .append(String.valueOf(tp.id))
						  .append("\">");
					writer.append(escapeText(tp,false));
					writer.append("</span>");
				}
				else
				{
					writeTextSpan((TextNode) np);
				}
			}
			break;
	
			case LINK:
			{
				writeLink((LinkNode) np);
			}
			break;

			case IMAGE:
			{
				final ImageNode ip = (ImageNode) np;
				// Only opening image nodes write output.
				if (ip.closing)
					break;

				// The link wrapper is added only when a link id is set, meaning not -1, and it
				// differs from the image itself. Its href passes through toImageUrl, like
				// references do.
				final boolean hasLink = ip.linkId != -1 && ip.imageId != ip.linkId;
				if (hasLink)
				{
					writer.append("<a href=\"" + toImageUrl(String.valueOf(ip.linkId)) + "\">");
				}

				String width;
				String height;

				// Explicit style sizes win only when both are present. Otherwise the size comes
				// from the image's pixel size scaled by the DPI ratio.
				if (!TextUtils.isEmpty(ip.widthStyle) && !TextUtils.isEmpty(ip.heightStyle)) // <- use style parameters
				{
					width = ip.widthStyle;
					height = ip.heightStyle;
				}
				else
				{
					// Decode the image to find its native size when it is not known
					if (ip.width < 0 || ip.height < 0)
					{
						// The bytes are fetched whenever a size is negative. When both sizes are
						// -1, decoding happens only if the config's search-visible option is on.
						// When exactly one is -1, it always decodes. Other negative pairs, such as
						// -2 and 5, are not decoded.
						final byte[] bytes = writer.getDictionary().getImage(ip.imageId, -1);
						if ( (ip.width == -1 && ip.height == -1) ? DictionaryConfig.getInstance().isSearchVisible() : (ip.width == -1 || ip.height == -1))
						{
							if (bytes != null)
							{
								if (DisplayUtils.isSvg(bytes))
								{
									try
									{
										// The SVG limits are rounded up, so 10.2 gives 11. A parse
										// failure or missing limits leaves the sizes unchanged.
										final SVG svg = SVGParser.getSVGFromString(EncodingUtils.getString(bytes, "utf-8"));
										final RectF limits = svg.getLimits();
										if (limits != null)
										{
											ip.width = (int) Math.ceil(limits.width());
											ip.height = (int) Math.ceil(limits.height());
										}
									}
									catch (SVGParseException e)
									{
										e.printStackTrace();
									}
								}
								else
								{
									// Only the bounds are read, and no pixels are allocated. If
									// decoding fails, BitmapFactory reports -1 for both sizes.
									final BitmapFactory.Options options = new BitmapFactory.Options();
									options.inJustDecodeBounds = true;
									BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);

									ip.width = options.outWidth;
									ip.height = options.outHeight;
								}
							}
						}
					}

					// Example: 100 by 40 at a ratio of 1.5 gives "150px" and "60px". A size still
					// negative leaves both strings empty.
					if (ip.width >= 0 && ip.height >= 0)
					{
						float dpiRatio = DisplayUtils.getDpiRatio(false);

						width = Integer.toString(Math.round(ip.width * dpiRatio)) + "px";
						height = Integer.toString(Math.round(ip.height * dpiRatio)) + "px";
					}
					else
					{
						width = "";
						height = "";
					}
				}

				float dpiRatio = DisplayUtils.getDpiRatio(false);

				writer.append("<img ");
				// With no width/height style, max-width 100% is used only when both sizes are
				// negative. If just one is negative, no style is written.
				if (!TextUtils.isEmpty(width) && !TextUtils.isEmpty(height))
				{
					writer.append("style='width:" + width + "; height:" + height + ";'");
				}
				else if (ip.width < 0 && ip.height < 0)
				{
					writer.append("style='max-width: 100% !important; '");
				}

				// The styler gets sizes truncated rather than rounded. At a ratio of 1.5, a width
				// of 33 gives 49 here but "50px" in the style. The source URL keeps the styled
				// authority and path under the http scheme and drops any query or fragment.
				Uri uri = Uri.parse(styleText(String.valueOf(ip.imageId), (int) (ip.width * dpiRatio), (int) (ip.height * dpiRatio)));
				writer.append(" src=\"" + new Uri.Builder()
					.scheme("http")
					.encodedAuthority(uri.getAuthority())
					.encodedPath(uri.getPath())
					.build() + "\"/>");

				if (hasLink)
				{
					writer.append("</a>");
				}
			}
			break;
	
			case SOUND:
			{
				SoundNode sp = (SoundNode) np;

				// Opening sound nodes write a clickable icon and record on the render state that
				// the article has sound. Closing nodes write nothing.
				if (!sp.closing)
				{
					if (writer.getState() != null)
						writer.getState().markSoundPresent();
					writer.getContext().getResources();

					// The icon size is density times text size, rounded down. Example: 2.0 times
					// 16.5 gives 33 pixels for both width and height.
					int iconSize= (int) Math.floor(
									DisplayUtils.getDensity() *
									DictionaryConfig.getInstance().getTextSize());

					writer.append("<img src='")
                          .append(DictionaryConfig.getInstance().getSoundIconUrl(sp.soundName))
                          .append("'")
                          .append(DictionaryConfig.getInstance().getDisplayName())
                          .append(" border=\"0\" width=\"")
						  .append(String.valueOf(iconSize))
                          .append("\" height=\"")
						  .append(String.valueOf(iconSize))
                          .append("\" ")
					      .append(" shdd-onclick=\"arguments[0].stopPropagation(); window.location='");

					// A sound from another dictionary is used only when that dictionary's id is
					// non-zero and a name is set, giving
					// "extsnd:/<sound>?extDixtId=<dict>#<encoded name>". Otherwise the current
					// dictionary is used. Example: dictionary 7 and sound 12 give
					// "sound:/7?id=12".
					if (sp.extDixtId != 0 && sp.extSoundName != null)
					{
						// Sound stored in another dictionary
                        int extSndId = sp.extSndId;
                        int extDictId = sp.extDixtId;
                        String extSndName = sp.extSoundName;
						writer.append("extsnd").append(":/")
                              .append(extSndId)
                              .append("?extDixtId=")
                              .append(extDictId)
                              .append("#")
                              .append(URLEncoder.encode(extSndName));
					}
					else
					{
                        int dictId = writer.getDictionary().getId();
                        int sndId = sp.soundId;
						writer.append("sound").append(":/")
                              .append(dictId)
                              .append("?id=").append(sndId);
					}
					writer.append("';\"/>");
				}
			}
			break;

			case TABLE:
			{
				TableNode tp = (TableNode) np;
				if (tp.closing)
				{
					writer.append("</table>");
				}
                else
                {
                    writer.append("<table");
					// Borders always collapse. Width and border-spacing appear only when given,
					// and padding falls back to 2%.
					writer.append(" style=\"border-collapse: collapse;");
                    if (!TextUtils.isEmpty(tp.width))
                        writer.append(" width: ").append(tp.width).append(";");
                    writer.append(" padding: ");
                    if (!TextUtils.isEmpty(tp.padding))
                        writer.append(tp.padding);
                    else
                        writer.append("2%");
                    writer.append(";");
                    if (!TextUtils.isEmpty(tp.borderSpacing))
                        writer.append(" border-spacing: ").append(tp.borderSpacing).append(";");
                    writer.append("\">");
                }
			}
			break;
			
			case TABLE_ROW:
			{
				TableRowNode trp = (TableRowNode) np;
				if (trp.closing)
				{
					writer.append("</tr>");
				}
				else
				{
                    writer.append("<tr>");
				}
			}
			break;
			
			case TABLE_CELL:
			{
				TableCellNode tcp = (TableCellNode) np;

		   		if (tcp.closing)
				{
					writer.append("</td>");
				}
				else
				{
					writer.append("<td");
					// Spans are written only when positive. Border and background colors get a "#"
					// prefix, so they are stored without one.
					if (tcp.rowspan > 0)
						writer.append(" rowspan=\"").append(String.valueOf(tcp.rowspan)).append("\"");
					if (tcp.colspan > 0)
						writer.append(" colspan=\"").append(String.valueOf(tcp.colspan)).append("\"");
					
					writer.append(" style=\"");
					if (!TextUtils.isEmpty(tcp.width)) writer.append(" width: ").append(tcp.width).append(";");
                    if (!TextUtils.isEmpty(tcp.borderStyle)) writer.append(" border-style: ").append(tcp.borderStyle).append(";");
					if (!TextUtils.isEmpty(tcp.borderWidth)) writer.append(" border-width: ").append(tcp.borderWidth).append(";");
					if (!TextUtils.isEmpty(tcp.borderColor)) writer.append(" border-color: #").append(tcp.borderColor).append(";");
					if (!TextUtils.isEmpty(tcp.background))  writer.append(" background: #").append(tcp.background).append(";");
					if (!TextUtils.isEmpty(tcp.borderTopWidth)) writer.append(" border-top-width: " + tcp.borderTopWidth + ";");
					if (!TextUtils.isEmpty(tcp.borderBottomWidth)) writer.append(" border-bottom-width: " + tcp.borderBottomWidth + ";");
					if (!TextUtils.isEmpty(tcp.borderLeftWidth)) writer.append(" border-left-width: " + tcp.borderLeftWidth + ";");
					if (!TextUtils.isEmpty(tcp.borderRightWidth)) writer.append(" border-right-width: " + tcp.borderRightWidth + ";");
                    // Codes 0, 1 and 2 give left, center and right. Vertical codes 0, 1 and 2 give
                    // middle, top and bottom, which is a different numbering from buildCssStyle's
                    // vertical codes.
                    if (tcp.textAlign == 0) writer.append(" text-align:left;");
                    else if (tcp.textAlign == 1) writer.append(" text-align:center;");
                    else if (tcp.textAlign == 2) writer.append(" text-align:right;");

                    if (tcp.verticalAlign == 0) writer.append(" vertical-align:middle;");
                    else if (tcp.verticalAlign == 1) writer.append(" vertical-align:top;");
                    else if (tcp.verticalAlign == 2) writer.append(" vertical-align:bottom;");
                    writer.append("\">");				}
			}
			break;

			case DIV:
			{
				writeDiv((DivNode) np);
			}
			break;
				
			case HRULE:
			{
				writer.append("<hr>");
			}
			break;
			
			case ANCHOR:
			{
				AnchorNode anchor= (AnchorNode) np;
				if (anchor.closing)
					writer.append("</a>");
				else
					writer.append("<a id=\"").append(URLEncoder.encode(anchor.name)).append("\">");
			}
			break;
			
			case SPAN_HBLOCK:
			{
                SpanHblockNode shbNode = (SpanHblockNode) np;
				writeSpanHideBlockStart(shbNode);
			}
			break;

			case HIDE_HEAD:
			{
				writeHiddenHead((HideHeadNode) np);
			}
			break;

			case FLOATER:
			{
				writer.append("<span class=\"fs\"> </span>");
			}
			break;

			case SECTION:
			{
				SectionNode sectionNode = (SectionNode) np;
				if (sectionNode.closing)
				{
					if (tableState != null && tableState.getType() == 3)
					{
					}
				}
				else
				{
					// Each opening section starts a new item collection with the section type and
					// restarts input numbering from 0.
					tableState = new TableState();
					tableState.setType(sectionNode.sectionType);
					spanCounter= 0;
				}
			}
			break;

			case INPUT:
			{
                writeInput((InputNode) np);
			}
			break;

			case ITEM:
			{
				ItemNode item = (ItemNode) np;
				// Items are collected only once a section has started, and omitted items are
				// skipped.
				if (tableState != null && !item.omitted)
					tableState.add(item);
			}
			break;
			
			case REFERENCE:
			{

                RefNode refNode = (RefNode) np;
                if (refNode.closing)
                {
                    writer.append("</a>");
                }
                else
                {
                    // The reference id goes through the same styler and "http" to "image" rewrite
                    // as image links.
                    String href = toImageUrl(String.valueOf(refNode.refId));
                    writer.append("<a href=\"");
                    writer.append(href);
                    writer.append("\">");
                }

			}
			break;

			case URLNODE:
			{
				UrlNode urlNode = (UrlNode) np;
                if (urlNode.closing)
                {
                    writer.append("</a>");
                }
                else
                {
                    String url = urlNode.url;
                    writer.append("<a href=\"");

                    if (!url.contains(":"))
                    {
                        Log.e("Evrivo", "Missed URI Scheme in url [" + url + "]. Probably database error.");
                        // Add missed URI scheme
                        url = url.contains("@") ? String.format("mailto:%s", url) : String.format("http://%s", url);
                    }
                    writer.append(url);
                    writer.append("\">");
                }
			}
			break;

			case BUTTON:
			{
				ButtonNode buttonNode = (ButtonNode) np;

				// Only in-app product names trigger output, the one-time demo banner. Other button
				// names write nothing.
				if (isInApp(buttonNode.name))
				{
					writeDemoBanner();
				}
				else if ("sound_button".equals(buttonNode.name))
				{
				}
				else if ("wordforms_noun".equals(buttonNode.name))
				{
				}
			}
		   	break;

			case POPUP:
			{
				writePopup((PopupNode) np);
			}
			break;

			case NO_BREAK:
			{
				NoBreakNode noBreak = (NoBreakNode) np;
				// Opening writes "<nobr>". Closing writes "</nobr><wbr />", allowing a break right
				// after the unbreakable text.
				writer.append("<");
				if (noBreak.closing)
					writer.append("/");
				writer.append("nobr>");
				if (noBreak.closing)
					writer.append("<wbr />");
			}
			break;

			case LIST:
			{
				// Lists are written as tables of class "list". Each LITEM adds a row with a marker
				// cell and a content cell.
				ElementToken listToken = (ElementToken) np;
				if (listToken.closing)
                    writer.append("</table>");
				else
                    writer.append("<table class=\"list\">");
			}
			break;

			case LITEM:
			{
				ListItemNode item = (ListItemNode) np;
				String markerSpanText = "";

				// A marker is computed only when the item has a list token. Without one the marker
				// stays empty and the row takes the colspan form, so item.token.id is read only
				// when a token exists.
				if (item.token != null)
				{
					ElementToken listToken = item.token;
					int itemNum = item.index;
					int level = item.level;

					// List type 0 uses bullets. A '|'-separated style cycles through its patterns
					// by index, so "disc|circle" gives disc, circle, disc. Without a style the
					// level decides: 0 disc, 1 circle, deeper square. The named shapes become
					// symbols, "none" becomes empty and any other pattern text is used as it is.
					if (listToken.listType == 0)
					{
						if (!TextUtils.isEmpty(listToken.styleName))
						{
							String[] patterns = listToken.styleName.split("\\|");			// Extract bullet patterns from style parameter
							markerSpanText = patterns[itemNum % patterns.length];
						}
						else
						{
							if (level == 0)
								markerSpanText = "disc";
							else if (level == 1)
								markerSpanText = "circle";
							else
								markerSpanText = "square";
						}

						if( markerSpanText.equals("disc") )
							markerSpanText="\u25CF";
						else if( markerSpanText.equals("circle") )
							markerSpanText="\u25CB";
						else if( markerSpanText.equals("square") )
							markerSpanText="\u25A0";
						else if( markerSpanText.equals("none") )
							markerSpanText= "";

					}
					else
					{
						String alt = null;

						// Type 1 counts up from startIndex: start 5 and index 0 give itemNum 4,
						// labelled "5.". Type 2 counts down: start 5 gives "5." for index 0 and
						// "4." for index 1.
						if (listToken.startIndex > 0)
						{
							if (listToken.listType == 1)
								itemNum += listToken.startIndex - 1;
							else if (listToken.listType == 2)
								itemNum = listToken.startIndex - itemNum - 1;
						}

						// Letter styles add itemNum to the first letter, so itemNum 2 gives "c" in
						// lower-latin. Roman styles use itemNum + 1, so itemNum 3 gives "iv". An
						// unknown style leaves alt null, and decimal numbering is used.
						if (!TextUtils.isEmpty(listToken.styleName))
						{
							if (listToken.styleName.equals("lower-cyrillic"))
								alt= Character.toString((char) ('\u0430'/* small a in Cyrillic */ + itemNum));
							else if (listToken.styleName.equals("lower-latin"))
								alt= Character.toString((char) ('a' + itemNum));
							else if (listToken.styleName.equals("lower-greek"))
								alt= Character.toString((char) ('\u03B1'/* small alpha */ + itemNum));
							else if (listToken.styleName.equals("lower-roman"))
								alt= DisplayUtils.toRoman(itemNum + 1).toLowerCase();
							else if (listToken.styleName.equals("upper-cyrillic"))
								alt= Character.toString((char) ('\u0410'/* capital a in Cyrillic */ + itemNum));
							else if (listToken.styleName.equals("upper-latin"))
								alt= Character.toString((char) ('A' + itemNum));
							else if (listToken.styleName.equals("upper-roman"))
								alt= DisplayUtils.toRoman(itemNum + 1).toUpperCase();
							else if (listToken.styleName.equals("none"))
								alt= "";
						}

						if (alt == null)
							alt= Integer.toString(itemNum + 1);

						// "none" gives an empty alt, so no marker is written and the row spans
						// both columns.
						if (alt.length() > 0)
							markerSpanText= alt + ".";      // The period ensures separation between digits and
															// label in the article.
					}
				}

				if (item.closing)
				{
					writer.append("</td></tr>");
				}
				else
				{
					if (!TextUtils.isEmpty(markerSpanText))
					{
						writer.append("<tr><td class=\"bullet\">");	// Open <td> without closing it yet

						writer.append("<span class=\"S")
							  .append(String.valueOf(item.token.id))
							  .append("\">");
						writer.append(markerSpanText);
						writer.append("</span>");

						writer.append("</td>");

						writer.append("<td class=\"listitem\">");    // Begin nested list item
					}
					else
					{
						// If no visible bullet, enlist into entire 2-column span
						writer.append("<tr><td class=\"listitem\" colspan=\"2\">");
					}
				}
			}
			break;

			case GROUP:
			{
				GroupToken group = (GroupToken) np;
				// Closing nodes close the cell, row, table and wrapper div written by either
				// opening form.
				if (group.closing)
					writer.append("</td>\n</tr>\n</table></div>");
				else
                {
                    // Kind 8 opens a floating table. A wrapper div is skipped, and the writer
                    // flushed instead, only when the parent group is closing and its own parent
                    // also has kind 8.
                    if (group.kind == 8)
                    {
                        // No new wrapper when the linked group is a closed one that follows another floating group
                        boolean openWrapper = true;
                        GroupToken parent = group.parent;
                        if (parent != null && parent.closing)
                        {
                            GroupToken grandParent = parent.parent;
                            if (grandParent != null && grandParent.kind == 8)
                                openWrapper = false;
                        }
                        if (openWrapper)
                            writer.append("<div style=\"position: absolute; right: 0; width: 40px; max-width: 40px; margin-bottom:40px;\">");
                        else
                            writer.flush();
                        writer.append("<table align=\"right\" ");
                        writer.append(" cellspacing=\"0\" ");
                        writer.append(" style=\" float: right; ");
                        writer.append(buildCssStyle(group));
                        writer.append("\"");
                        writer.append(">\n" +
                                "<tr max-width=\"40px\">\n" +
                                "<td max-height=\"40px\" max-width=\"40px\">\n");
                        // This break leaves the switch, so the general group form below is not
                        // written.
                        break;
                    }
                    StringBuilder sb = new StringBuilder("<div ");
                    String align = "";
                    // Codes 1, 2 and 3 give left, center and right. Any other code adds no align
                    // attribute.
                    if (group.align == 1)
						align = "left";
					else if (group.align == 3)
						align = "right";
					else if (group.align == 2) 
					    align = "center";
					if (!TextUtils.isEmpty(align))
					    sb.append("align=\"").append(align).append("\"");
                    sb.append(" style=\"flow: left\">");
                    writer.append(sb.toString())
                          .append("<table style=\"")
					      .append(buildCssStyle(group))
                    	  .append("\" ")
					      .append("cellspacing=\"0\"")
                          .append(">\n").append("<tr>\n<td>\n");

				}
			}
			break;

			case DIVISION:
			{
				DivisionNode divNode = (DivisionNode) np;
	
				if (isInApp(divNode.name))
				{
					writeDemoBanner();
				}
			}
			break;

			default:
				break;
		}
	}

    private String buildCssStyle(GroupToken token)
    {
        // Each rule is appended with a leading space, and the final delete removes the first one.
        // Float, width and height are always appended, so the builder is never empty at that
        // point.
        StringBuilder builder = new StringBuilder();
        // Kind 7 skips vertical alignment, padding and margins. Colors, gradient, float, size and
        // background image still apply.
        if (token.kind != 7)
        {
            String verticalAlign = "";
            if (token.verticalAlign == 1)
            {
                verticalAlign = "top";
            }
            else if (token.verticalAlign == 2)
            {
                verticalAlign = "middle";
            }
            else if (token.verticalAlign == 3)
            {
                verticalAlign = "bottom";
            }
            if (!TextUtils.isEmpty(verticalAlign))
                builder.append(" vertical-align: ").append(verticalAlign).append(";");
            // Only the given sides are written, in top, right, bottom, left order. Example: top
            // "1px" and left "3px" alone give "padding: 1px 3px;", which CSS reads as 1px vertical
            // and 3px horizontal. Margins are built the same way.
            if (!TextUtils.isEmpty(token.paddingTop) || !TextUtils.isEmpty(token.paddingRight)
                || !TextUtils.isEmpty(token.paddingBottom) || !TextUtils.isEmpty(token.paddingLeft))
            {
                builder.append(" padding:");
                if (!TextUtils.isEmpty(token.paddingTop)) builder.append(" ").append(token.paddingTop);
                if (!TextUtils.isEmpty(token.paddingRight)) builder.append(" ").append(token.paddingRight);
                if (!TextUtils.isEmpty(token.paddingBottom)) builder.append(" ").append(token.paddingBottom);
                if (!TextUtils.isEmpty(token.paddingLeft)) builder.append(" ").append(token.paddingLeft);
                builder.append(";");
            }

            if (!TextUtils.isEmpty(token.marginTop) || !TextUtils.isEmpty(token.marginRight)
                    || !TextUtils.isEmpty(token.marginBottom) || !TextUtils.isEmpty(token.marginLeft))
            {
                builder.append(" margin:");
                if (!TextUtils.isEmpty(token.marginTop)) builder.append(" ").append(token.marginTop);
                if (!TextUtils.isEmpty(token.marginRight)) builder.append(" ").append(token.marginRight);
                if (!TextUtils.isEmpty(token.marginBottom)) builder.append(" ").append(token.marginBottom);
                if (!TextUtils.isEmpty(token.marginLeft)) builder.append(" ").append(token.marginLeft);
                builder.append(";");
            }
        }
        
        // A color value of 0 counts as absent, both here and for gradient stops.
        if (token.backgroundColor != 0)
        {
            builder.append(" background-color: ")
                    .append(toRgbaCss(token.backgroundColor))
                    .append(";");
        }
        
        if (token.gradientDirection != 0)
        {
            builder.append(" background: linear-gradient(");
            String direction = "";
            // Codes 1 to 8 map to the eight CSS directions. Other codes leave the direction empty,
            // and only the stops are written.
            switch (token.gradientDirection)
            {
                case 1:
                    direction = "to top";
                    break;
                case 2:
                    direction = "to left";
                    break;
                case 3:
                    direction = "to bottom";
                    break;
                case 4:
                    direction = "to right";
                    break;
                case 5:
                    direction = "to top left";
                    break;
                case 6:
                    direction = "to top right";
                    break;
                case 7:
                    direction = "to bottom left";
                    break;
                case 8:
                    direction = "to bottom right";
                    break;
                default:
                    break;
            }
            builder.append(direction);
            if (token.gradientStart != 0)
                builder.append(", ").append(toRgbaCss(token.gradientStart));
            if (token.gradientEnd != 0)
                builder.append(", ").append(toRgbaCss(token.gradientEnd));
            builder.append(");");
        }

        String float_ = "none";
        // 7 floats right, 8 floats left and any other value gives none.
        if (token.floatSide == 7)
        {
            float_ = "right";
        }
        else if (token.floatSide == 8)
        {
            float_ = "left";
        }
        builder.append(" float: ").append(float_).append(";");

        // Width mode 1 forces full width. Otherwise an explicit width wins, then auto. Width mode
        // 2 keeps its width choice and also adds a negative left margin at the end.
        if (token.widthMode == 1)
        {
            builder.append(" width: 100%;");
        }
        else if (!TextUtils.isEmpty(token.width))
        {
            builder.append(" width: ").append(token.width).append(";");
        }
        else
        {
            builder.append(" width: auto;");
        }

        if (!TextUtils.isEmpty(token.height))
        {
            builder.append(" height: ").append(token.height).append(";");
        }
        else
        {
            builder.append(" height: auto;");
        }

        if (token.imageId != -1)
        {
            final String imageId = String.valueOf(token.imageId);
            // Like image sources, the background URL keeps the styled authority and path under the
            // http scheme. Repeat codes 1, 2 and 3 give repeat-x, repeat-y and repeat, and any
            // other code gives no-repeat.
            final Uri uri = Uri.parse(toImageUrl(imageId));

            Uri imageUri = new Uri.Builder()
                    .scheme("http")
                    .encodedAuthority(uri.getAuthority())
                    .encodedPath(uri.getPath())
                    .build();
            builder.append(" background-image: url(")
                    .append(imageUri.toString())
                    .append(");");

            String repeat = "no-repeat";
            if (token.repeat == 1)
            {
                repeat = "repeat-x";
            }
            else if (token.repeat == 2)
            {
                repeat = "repeat-y";
            }
            else if (token.repeat == 3)
            {
                repeat = "repeat";
            }
            builder.append(" background-repeat: ").append(repeat).append(";");
        }
        
        if (token.widthMode == 2)
        {
            builder.append(" margin-left: -20;");
        }
        builder.delete(0, 1);
        return builder.toString();
    }


    private static String toRgbaCss(int color)
    {
        // The color is adjusted first, and alpha is written as a fraction with two decimals.
        // Example: 0x80FF0000, if unchanged by the adjustment, gives "rgba(255, 0, 0, 0.50)". The
        // English locale keeps '.' as the decimal separator.
        color = DisplayUtils.adjustColor(color);
        return String.format(Locale.ENGLISH, "rgba(%d, %d, %d, %.2f)", Color.red(color), Color.green(color), Color.blue(color), Color.alpha(color) / 255D);
    }

    @Override
    public final void renderList(List list)
    {
        // The list renderer gets the same writer and this renderer, and starts from the context's
        // first node.
        NodeListRenderer renderer = new NodeListRenderer(writer, this);
        renderer.render(list, context.getFirstNode());
    }


	// Renders every node of the article in order
    @Override
    public final void renderAll()
    {
        Node node = context.getFirstNode();
        // Only the input-block flag is reset here. tableState and spanCounter are reset by SECTION
        // nodes. The pass reads the visible and matched flags that prepareNodes set.
        inHideBlock = false;

        while (node != null)
        {
            renderNode(node);
            node = node.next;
        }
    }

    @Override
    public final void finish()
    {
	    // No HTML-specific finishing step is added beyond the base class.
	    super.finish();
    }

}
