/*
 * Builds an Android SpannableStringBuilder from the nodes of a RenderContext, taking display
 * styles from the dictionary of the HtmlRenderer passed in. render walks the linked node list from
 * the first node and sends text and space nodes to applySpan. applySpan appends the text and lays
 * spans over exactly the appended range, and all other node types add nothing. getSpanned returns
 * the builder that render filled.
 */
package com.evrivo.translation.render;

import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.text.style.SubscriptSpan;
import android.text.style.SuperscriptSpan;
import android.text.style.UnderlineSpan;

import com.evrivo.core.Dictionary;
import com.evrivo.translation.RenderContext;
import com.evrivo.translation.SldStyleInfo;
import com.evrivo.translation.node.Node;
import com.evrivo.translation.b.HtmlRenderer;

import java.util.List;

public final class SpanRenderer extends ArticleRenderer
{
    private HtmlRenderer renderer;
    private List styles;
    private SpannableStringBuilder spanned;

    
    public SpanRenderer(HtmlRenderer renderer, RenderContext context)
    {
        super(context);
        spanned = new SpannableStringBuilder();
        this.renderer = renderer;
        Dictionary htmlDictionary = renderer.getDictionary();
        // The renderer must have a dictionary, because applySpan indexes this style list by node
        // id.
        this.styles = htmlDictionary.getStyles();
    }

    @Override
    public final void begin()
    {
    }

    private void applySpan(Node source)
    {
        // Nodes with style 0 are skipped whole, so their text never reaches the output.
        if (source.style != 0)
        {
            // The style is looked up by the node's id, not by its style field.
            SldStyleInfo style = (SldStyleInfo) this.styles.get(source.id);
            
            final String text = source.text;
            // Offsets are taken before the append: with 10 characters already built and text
            // "abc", every span covers 10 to 13.
            final int beginIndex = spanned.length();
            final int endIndex = beginIndex + text.length();
            
            spanned.append(text);

            // set color
            spanned.setSpan(new ForegroundColorSpan(style.getColor() | 0xff000000),
                            beginIndex, endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            // bold?
            if (style.isBold())
            {
                spanned.setSpan(new StyleSpan(Typeface.BOLD), beginIndex, endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

            // italics?
            if (style.isItalic())
            {
                spanned.setSpan(new StyleSpan(Typeface.ITALIC), beginIndex, endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

            // size?
            if (style.getSize() == 2)
            {
                spanned.setSpan(new RelativeSizeSpan(1.25F), beginIndex, endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            if (style.getSize() == 1)
            {
                spanned.setSpan(new RelativeSizeSpan(0.8F), beginIndex, endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

            // subscript?
            if (style.getVerticalAlign() == 1)
            {
                spanned.setSpan(new SubscriptSpan(), beginIndex, endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

            // superscript?
            if (style.getVerticalAlign() == 2)
            {
                spanned.setSpan(new SuperscriptSpan(), beginIndex, endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

            // underline
            if (style.isUnderline())
            {
                spanned.setSpan(new UnderlineSpan(), beginIndex, endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
    }

    public final SpannableStringBuilder getSpanned()
    {
        return spanned;
    }

    @Override
    public final void renderList(List list)
    {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public final void render()
    {
        Node node = this.context.getFirstNode();
        while (node != null)
        {
            // In TypeIndex, label 1 is TEXT and label 2 is SPACE, and both are styled the same
            // way.
            switch (TypeIndex.typeToIndex[node.type.ordinal()])
            {
                case 1:
                    applySpan(node);
                    break;

                case 2:
                    applySpan(node);
                    break;

                default:
                    break;
            }
        
            node = node.next;
        }
    }
}
