/*
 * Writes a RenderContext's nodes as HTML through HtmlOutput, splitting text so that words and runs
 * of separators get separate spans. render walks the node list with a HighlightRenderer as its tag
 * writer. Text nodes are escaped and wrapped here, while every other node goes to a
 * SegmentRenderer after any open spans are closed; once renderList has run, so does list text that
 * is neither plain nor suppressed. Morphology word lists skip the splitting and give each text
 * node one class span. The tag writer's flags carry open spans from one text node to the next.
 */
package com.evrivo.translation.render;

import android.text.TextUtils;

import com.evrivo.translation.HtmlOutput;
import com.evrivo.translation.RenderContext;
import com.evrivo.translation.node.Node;
import com.evrivo.translation.node.NodeType;
import com.evrivo.wrappers.engine.JNIEngine;

import java.util.List;

public final class WordRenderer extends ArticleRenderer
{
    private HtmlOutput writer;
    private SegmentRenderer segmenter;
    private boolean inList;

    
    public WordRenderer(HtmlOutput writer, RenderContext context)
    {
        super(context);
        this.writer = writer;
        segmenter = new SegmentRenderer(writer, context);
    }

    @Override
    public final void begin()
    {
    }
    
    /**
     * @param startIndex - include character
     * @param endIndex - exclude character
     * @return word start position in string
     */
    private int findWordStart(String text, int startIndex, int endIndex)
    {
        // Scans backward from endIndex - 1 for the last non-word character and returns the index
        // after it. If every character in the range is a word character, or the range is empty,
        // startIndex comes back; for "ab cd" over 0 to 5, the space at 2 gives 3.
        int wordStart = startIndex; //includes first character
        for (int idx = endIndex - 1; idx >= startIndex; --idx)
        {
            if (!writer.isWordChar(text.charAt(idx)))
            {
                wordStart = idx + 1;
                break;
            }
        }
        return wordStart;
    }

    /**
     * Auxillary renderer
     *
     * @param tagger - tag writer
     */
    private void renderSegment(TagWriter tagger)
    {
        // Open spans are closed first so the segment renderer's markup does not land inside them.
        if (tagger.isClassSpanOpen())
        {
            tagger.closeClassSpan();
        }
        if (tagger.isCrefActive())
        {
            tagger.closeCrefSpan();
        }

        segmenter.renderNode(tagger.getCurrent());
    }

    /**
     * Writes the range in a class span, reusing one already open, and always leaves the class span
     * closed.
     */
    private void renderRange(TagWriter tagger, String text, int startIndex, int endIndex)
    {
        if (!tagger.isClassSpanOpen())
        {
            tagger.openClassSpan();
        }
        emitEscaped(text, startIndex, endIndex);
        tagger.closeClassSpan();
    }

    private void emitText(String value)
    {
        writer.write(value);
    }

    /**
     * Close pair of span tags
     *
     * @param tagger - tag writer
     */
    private static void closeTagPair(TagWriter tagger)
    {
        // The inner class span closes before the outer cref span, the reverse of openSpanPair.
        tagger.closeClassSpan();
        tagger.closeCrefSpan();
    }

    /**
     * HTML escape (uses invisible open web breaker &lt;wbr /&gt;
     *
     * @param text
     */
    private void emitEscaped(String text, int srcBeginIndex, int srcEndIndex)
    {
        // runBeginIndex and i are relative to srcBeginIndex. Each unescaped run is written as one
        // substring when a special character is reached: "a/b" gives "a/<wbr/>b", and "\r\n" gives
        // two <br/> tags.
        int runBeginIndex = 0;
        int length = srcEndIndex - srcBeginIndex;

        for (int i = 0; length > 0 && i < length; i++)
        {
            switch (text.charAt(srcBeginIndex + i))
            {
                case '<':
                    writer.write(text.substring(srcBeginIndex + runBeginIndex, srcBeginIndex + i));
                    writer.write("&lt;");
                    runBeginIndex = i + 1;
                    break;

                case '>':
                    writer.write(text.substring(srcBeginIndex + runBeginIndex, srcBeginIndex + i));
                    writer.write("&gt;");
                    runBeginIndex = i + 1;
                    break;

                case '\r':
                case '\n':
                    writer.write(text.substring(srcBeginIndex + runBeginIndex, srcBeginIndex + i));
                    writer.write("<br/>");
                    runBeginIndex = i + 1;
                    break;

                case '/':
                    writer.write(text.substring(srcBeginIndex + runBeginIndex, srcBeginIndex + i));
                    writer.write("/<wbr/>");
                    runBeginIndex = i + 1;
                    break;

                default:
                    break; // ignore all other characters
            }
        }

        // Writes the run after the last special character; if the range ends with one this is an
        // empty string, and an empty range writes nothing.
        if (length > 0 && srcBeginIndex + runBeginIndex <= srcEndIndex)
        {
            writer.write(text.substring(srcBeginIndex + runBeginIndex, srcEndIndex));
        }
    }

    private static void openSpanPair(TagWriter tagger)
    {
        tagger.openCrefSpan();
        tagger.openClassSpan();
    }

    @Override
    public final void renderList(List list)
    {
        // inList stays set for this renderer's later render calls, where it routes list text to
        // the segment renderer.
        this.inList = true;
        segmenter.mergeTextNodes();
        segmenter.renderList(list);
    }

    @Override
    public final void render()
    {
        Node node = this.context.getFirstNode();
        // The highlighting subclass gives marked nodes an extra span inside their cref span.
        TagWriter tagger = new HighlightRenderer(writer);
        tagger.setCurrent(node);

        // The dictionary and the first node are dereferenced directly here, so render needs both
        // to be non-null.
        if (writer.getDictionary().getWordListType() == JNIEngine.eWordListType.MORPHOLOGY_ARTICLES)
        {
            do
            {
                // The table is indexed by the type's ordinal.
                switch (TypeIndex.typeToIndex[tagger.getCurrent().type.ordinal()])
                {
                    case 1:
                        {
                            // whole text in one class span, no word marking
                            tagger.openClassSpan();

                            String text = tagger.getCurrent().text;
                            emitEscaped(text, 0, text.length());
                            tagger.closeClassSpan();
                        }
                        break;

                    default:
                        // This branch itself never opens a cref span; it only sends non-text nodes
                        // to the segment renderer.
                        renderSegment(tagger);
                        break;
                }
            }
            while (tagger.advanceToNext());
        }
        else
        {
            do
            {
                switch (TypeIndex.typeToIndex[tagger.getCurrent().type.ordinal()])
                {
                    case 1:
                        // After a list has been rendered, only plain or suppressed text stays in
                        // this method.
                        if (inList && !tagger.getCurrent().plain && !tagger.getCurrent().suppressed)
                        {
                            renderSegment(tagger);
                            break;
                        }

                        // check for newline character and produce <br/> rather than wrapping lines
                        String nlSource = tagger.getCurrent().text;
                        // A lone \n or \r becomes <br/> without touching the spans, so any open
                        // spans continue past the line break.
                        if (nlSource.length() == 1)
                        {
                            char c = nlSource.charAt(0);
                            if (c == '\n' || c == '\r')
                            {
                                emitText("<br/>");
                                break;
                            }
                        }

                        String text;
                        int length;
                        if (tagger.isCrefNeeded())
                        {
                            // Text on this path must be non-empty, because charAt(0) and
                            // charAt(length - 1) are read.
                            node = tagger.getCurrent();
                            text = node.text;
                            length = text.length();
                            if (node.prev != null && node.prev.type == NodeType.TEXT)
                            {
                                // Each text node gets its own class span, so one left open by the
                                // previous text node is closed.
                                if (tagger.isClassSpanOpen())
                                {
                                    tagger.closeClassSpan();
                                }

                                // the preceding text item decides whether the open cref span may continue
                                boolean breakAllowed = writer.allowsBreak(node.id, node.prev.text);
                                String prevText = node.prev.text;
                                // An active cref span stays open across the node boundary only
                                // when a break is allowed there, this text does not start with a
                                // word character, and the previous text is empty or does not end
                                // with one.
                                if (tagger.isCrefActive() &&
                                    (!breakAllowed || writer.isWordChar(text.charAt(0)) ||
                                     (!TextUtils.isEmpty(prevText) &&
                                      writer.isWordChar(prevText.charAt(prevText.length() - 1)))))
                                {
                                    tagger.closeCrefSpan();
                                }
                            }

                            // scan node
                            int highlightStart = 0;
                            // A cref span opens at the start of a node only when the text begins
                            // with a separator; text that starts with a word character begins with
                            // the class span alone.
                            if (!tagger.isCrefActive() && !writer.isWordChar(text.charAt(0)))
                            {
                                tagger.openCrefSpan();
                            }
                            tagger.openClassSpan();

                            for (int i = 0; i < length; ++i)
                            {
                                // While the flag is set, separators are skipped; the first word
                                // character clears it without writing a tag, and the scan for the
                                // next separator resumes after it.
                                if (tagger.isCrefActive())
                                {
                                    if (writer.isWordChar(text.charAt(i)))
                                    {
                                        tagger.setCrefActive(false);
                                    }
                                    continue;
                                }

                                switch (text.charAt(i))
                                {
                                    default:
                                        // Each separator ends the word before it: that word goes
                                        // into its own class span, and a new cref and class pair
                                        // opens from the separator on.
                                        if (!writer.isWordChar(text.charAt(i)))
                                        {
                                            // For " foo bar" at the space at 4, with
                                            // highlightStart 0, the word starts at 1. So " " is
                                            // written in the open pair, the pair closes, "foo"
                                            // gets a class span, and a new pair opens with
                                            // highlightStart 4.
                                            int wordBeginIndex = findWordStart(text, highlightStart, i);

                                            // Equal means no separator text comes before the word,
                                            // as in "ab cd" at index 2, so the word is written in
                                            // the class span that is already open.
                                            if (wordBeginIndex == highlightStart)
                                            {
                                                // highlight
                                                renderRange(tagger, text, highlightStart, i);
                                                // open
                                                openSpanPair(tagger);
                                            }
                                            else
                                            {
                                                emitEscaped(text, highlightStart, wordBeginIndex);
                                                // close partially-highlighted range
                                                closeTagPair(tagger);
                                                // highlight
                                                renderRange(tagger, text, wordBeginIndex, i);
                                                // open partially-highlighted range
                                                openSpanPair(tagger);
                                            }

                                            highlightStart = i;
                                        }
                                        break;
                                }
                            }

                            // obtain word
                            int wordBeginIndex = findWordStart(text, highlightStart, length);
                            // When the node ends on a word character, the pair is left closed: for
                            // " foo bar" this writes " " in the pair, closes the pair, and puts
                            // "bar" in a class span.
                            if (writer.isWordChar(text.charAt(length - 1)))
                            {
                                // word continues into next segment, replicate styling
                                if (wordBeginIndex > highlightStart)
                                {
                                    emitEscaped(text, highlightStart, wordBeginIndex);
                                    closeTagPair(tagger);
                                }
                                renderRange(tagger, text, wordBeginIndex, length);
                                break;
                            }
                            else
                            {
                                // render remainder
                                emitEscaped(text, highlightStart, length);

                                // close tag if next node is not a continuation of text
                                if (node.next != null)
                                {
                                    if (node.next.type != NodeType.TEXT)
                                    {
                                        closeTagPair(tagger);
                                    }
                                    else if (node.marked && !node.next.marked)
                                    {
                                        // highlighting ends abruptly - close tag pair
                                        closeTagPair(tagger);
                                    }
                                }
                            }
                            break;
                        }
                        else
                        {
                            // close open spans before writing the unmarked text
                            if (tagger.isClassSpanOpen())
                            {
                                tagger.closeClassSpan();
                            }
                            if (tagger.isCrefActive())
                            {
                                tagger.closeCrefSpan();
                            }

                            // Unmarked text still gets a class span for its style, but no cref
                            // span.
                            tagger.openClassSpan();

                            emitEscaped(tagger.getCurrent().text, 0, tagger.getCurrent().text.length());

                            tagger.closeClassSpan();
                        }
                        break;

                    default:
                        renderSegment(tagger);
                        break;
                }
            }
            while (tagger.advanceToNext());

            // close spans left open by the last text node
            if (tagger.getCurrent().type == NodeType.TEXT)
            {
                tagger.closeClassSpan();
                tagger.closeCrefSpan();
            }
        }
    }
}
