/*
 * Adapts the translation fragment so that articles are shown as pages in a ViewSwitcher.
 * onCreateView builds a SwitcherHost with a page callback and a page-change handler, initialises
 * it, and then binds the inherited web, loading, popup and demo views to the current page.
 * createPage returns the current page's callback, and createTranslationView wraps the base
 * renderer in a SwipeTranslationRenderer over the same switcher. For these reasons onCreateView
 * must run before either override is used. Every item loaded through loadItem receives the
 * fragment's single ItemOptions.
 */
package com.torvibex.dictionary;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ViewSwitcher;

import com.oup.elt.olt.R;
import com.oup.elt.olt.flashcard.model.Flashcard;
import com.evrivo.core.Dictionary;
import com.evrivo.core.ItemOptions;
import com.evrivo.core.WordItem;
import com.evrivo.translation.TranslationQuery;
import com.evrivo.translation.TranslationRenderer;
import com.evrivo.widget.SwitcherLayout;
import com.evrivo.widget.WebView;

import java.util.LinkedList;

public class TranslationSwipeFragment extends TranslationFragment {
    /**
     * Null until onCreateView creates it.
     */
    SwitcherHost switcherController;
    private View demoDivider;

    /**
     * A single instance is attached to every item this fragment loads, so a change to it is seen
     * by all later items.
     */
    public ItemOptions itemOptions = new ItemOptions();

    // Shows the demo notice on the next page when the item is limited to the demo
    void updateDemoViews(WordItem item) {
        // Works on the next page, the one about to be switched in, rather than the visible one.
        boolean demoOnly = DemoLimits.isDemoOnly(Flashcard.fromWordItem(item), manager.getConfig());
        SwitcherPage page = switcherController.getNextPage();
        if (demoOnly) {
            if (!popupMode) {
                // In popup mode the action button is left as it is; otherwise it is GONE for
                // demo-only items and INVISIBLE for the rest, where it keeps its space.
                page.callback.actionButton.setVisibility(View.GONE);
            }
            page.layout.findViewById(R.id.demo_divider).setVisibility(View.VISIBLE);
            page.layout.findViewById(R.id.demo).setVisibility(View.VISIBLE);
        } else {
            if (!popupMode) {
                page.callback.actionButton.setVisibility(View.INVISIBLE);
            }
            page.layout.findViewById(R.id.demo_divider).setVisibility(View.GONE);
            page.layout.findViewById(R.id.demo).setVisibility(View.GONE);
        }
    }

    /**
     * Binds from the page it is given; onCreateView passes the current page.
     */
    private void bindViews(SwitcherLayout root) {
        loadingView = root.findViewById(R.id.loading);
        popupView = root.findViewById(R.id.popup);
        demoView = root.findViewById(R.id.demo);
        demoDivider = root.findViewById(R.id.demo_divider);
    }

    @Override
    protected final ArticleCallback createPage(View container, WebView web) {
        // The container and web view arguments are ignored; the page that is shown at the time
        // supplies the callback.
        return switcherController.getCurrentPage().callback;
    }

    @Override
    protected final WordItem loadItem(TranslationQuery query, Dictionary dictionary, LinkedList fallbackQueries) {
        WordItem item = super.loadItem(query, dictionary, fallbackQueries);
        // Options are attached after the base class finishes loading, so every returned item
        // carries them.
        item.setOptions(itemOptions);
        return item;
    }

    @Override
    protected final void setDemoVisibility(int visibility) {
        super.setDemoVisibility(visibility);
        // The divider always takes the same visibility as the demo view.
        demoDivider.setVisibility(visibility);
    }

    @Override
    protected final TranslationRenderer createTranslationView() {
        TranslationRenderer realView = super.createTranslationView();
        // The base renderer does the actual rendering and is wrapped with the switcher controller
        // and a new PageCallback.
        return new SwipeTranslationRenderer(this, builder, manager, switcherController, new PageCallback(this), realView);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.translation_swipe_view, container, false);
        ViewSwitcher switcher = (ViewSwitcher) root.findViewById(R.id.switcher);

        switcherController = new SwitcherHost(switcher, inflater, new PageCallback(this), new PageChangeHandler(this));

        // init must run before the current page is read below, and the switch listener is attached
        // after it.
        switcherController.init();
        switcherController.setSwitchListener(new SwitchListener(this));

        // The inherited webView field points at the current page's web view.
        webView = switcherController.getCurrentPage().webView;
        bindViews(switcherController.getCurrentPage().layout);

        // Runs after bindViews, because the override uses demoDivider; the demo notice and divider
        // start hidden.
        setDemoVisibility(View.GONE);

        return root;
    }
}
