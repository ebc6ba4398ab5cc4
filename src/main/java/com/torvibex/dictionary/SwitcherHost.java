/*
 * Runs a two-page ViewSwitcher so the next word can be loaded into the hidden page and then slid
 * or flipped into view. init must run first to build both pages. The displayed child index, 0 or
 * 1, picks the current page, and the other index picks the next one. After every switch, the
 * change handler points the fragment's views at the new page and the page that went out of sight
 * is blanked.
 */
package com.torvibex.dictionary;

import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ViewSwitcher;

import com.oup.elt.olt.R;
import com.evrivo.widget.SwitcherLayout;

/**
 * Keeps the two pages of the ViewSwitcher: one shown, the other the next to be filled and shown.
 */
final class SwitcherHost
{
    private final ViewSwitcher switcher;
    private final LayoutInflater inflater;
    private final PageCallback pageCallback;
    private final PageChangeHandler changeHandler;
    /**
     * The array index matches the switcher's child index, because init adds the pages in array
     * order.
     */
    private final SwitcherPage[] pages = new SwitcherPage[2];

    SwitcherHost(ViewSwitcher switcher, LayoutInflater inflater, PageCallback pageCallback, PageChangeHandler changeHandler)
    {
        this.switcher = switcher;
        this.inflater = inflater;
        this.pageCallback = pageCallback;
        this.changeHandler = changeHandler;
    }

    void init()
    {
        for (int i = 0; i < pages.length; i++)
        {
            // Inflated with attachToRoot set to false and added on the next lines, so page i
            // becomes child i.
            SwitcherLayout layout = (SwitcherLayout) inflater.inflate(R.layout.translation_swipe_page, switcher, false);
            pages[i] = new SwitcherPage(layout, changeHandler.fragment);
            switcher.addView(layout);
            // Each page is reported to the callback once, at creation.
            pageCallback.onPageAttached(new WebViewHolder(layout, pages[i].webView, pages[i].callback));
        }
    }

    SwitcherPage getCurrentPage()
    {
        return pages[switcher.getDisplayedChild()];
    }

    SwitcherPage getNextPage()
    {
        // 1 minus the index swaps 0 and 1, so with child 0 shown, page 1 is next.
        return pages[1 - switcher.getDisplayedChild()];
    }

    void setSwitchListener(SwitchListener listener)
    {
        // Each page gets its own gesture detector, and both report swipes to the same listener.
        for (SwitcherPage page : pages)
            page.layout.init(new GestureDetector(page.layout.getContext(), new SwitcherGestureListener(this, page.layout)), listener);
    }

    /** Shows the next page: slid in from the right (1) or the left (-1), or at once (0). */
    void showNextPage(int direction)
    {
        if (direction == 0)
        {
            // The animations are cleared, or the last slide would replay on this instant switch.
            switcher.setInAnimation(null);
            switcher.setOutAnimation(null);
            switcher.showNext();
            // No animation will end, so the finishing work runs here at once. The fragment is
            // retargeted first, and then the page just hidden is blanked.
            finishSwitch();
            updatePages();
            return;
        }
        // For direction 1, the new page moves from 1 parent width to 0, coming in from the right,
        // while the old page moves from 0 to -1, leaving to the left.
        Animation in = slide(direction, 0);
        // Unlike the instant branch, finishSwitch and updatePages are not called here. The
        // animation listener built for this host receives the in-animation's events instead.
        in.setAnimationListener(new SwitcherAnimationListener(this));
        switcher.setInAnimation(in);
        switcher.setOutAnimation(slide(0, -direction));
        switcher.showNext();
    }

    private static Animation slide(float from, float to)
    {
        // The slide is horizontal only. X is measured in parent widths and Y stays fixed at 0.
        Animation animation = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, from, Animation.RELATIVE_TO_PARENT, to,
                Animation.ABSOLUTE, 0, Animation.ABSOLUTE, 0);
        // Each slide lasts 250 milliseconds.
        animation.setDuration(250);
        return animation;
    }

    void finishSwitch()
    {
        changeHandler.onPageChanged(getCurrentPage());
    }

    /** Empties the page that went out of sight and reports the shown one. */
    void updatePages()
    {
        // This runs after the switch, so the next page is the one just hidden, and loading
        // about:blank clears its old article.
        getNextPage().webView.loadUrl("about:blank");
        pageCallback.onPageShown();
    }
}
