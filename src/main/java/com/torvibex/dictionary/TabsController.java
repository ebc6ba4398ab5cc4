/*
 * Builds a horizontal strip of equal-width tabs from the added TabInfo entries and tracks which
 * tab is current. All tabs are added before buildTabs creates their views. selectTab reads every
 * tab's view, so it needs buildTabs to have run. A tap finds its tab through the view's tag and,
 * when that tab differs from the current one, makes the listener show its list.
 */
package com.torvibex.dictionary;

import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * A strip of tabs, each with its own crumb state; a tap selects the tab and tells the listener.
 */
final class TabsController implements View.OnClickListener
{
    /** A tab and the crumbs of its list. */
    static final class Tab
    {
        final TabInfo info;
        final BreadCrumbState state;
        /**
         * Set only by buildTabs, and null until then.
         */
        View view;

        Tab(TabInfo info, BreadCrumbState state)
        {
            this.info = info;
            this.state = state;
        }
    }

    final ArrayList<Tab> tabList = new ArrayList<Tab>();
    final HorizontalScrollView tabsView;
    private final WordsActivity activity;
    private final TabListener listener;
    Tab currentTab;

    TabsController(WordsActivity activity, HorizontalScrollView tabsView, TabListener listener)
    {
        this.activity = activity;
        this.tabsView = tabsView;
        this.listener = listener;
    }

    void addTab(TabInfo info, BreadCrumbState state)
    {
        tabList.add(new Tab(info, state));
        // The first tab added becomes current, and later additions never change it.
        if (currentTab == null)
            currentTab = tabList.get(0);
    }

    /** Fills the strip with one view per tab and shows the current tab's list. */
    void buildTabs()
    {
        LinearLayout row = new LinearLayout(activity);
        for (Tab tab : tabList)
        {
            TextView view = new TextView(activity);
            view.setText(tab.info.title);
            view.setGravity(Gravity.CENTER);
            view.setCompoundDrawablesWithIntrinsicBounds(0, tab.info.iconId, 0, 0);
            view.setTag(tab);
            view.setOnClickListener(this);
            tab.view = view;
            // A width of 0 with weight 1 gives every tab an equal share of the row.
            row.addView(view, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1F));
        }
        // The old views are removed so buildTabs can run again without stacking rows.
        tabsView.removeAllViews();
        // fillViewport stretches the row to the scroll view's width when the tabs would otherwise
        // be narrower.
        tabsView.setFillViewport(true);
        tabsView.addView(row);
        // This always notifies, so the current tab's list is shown as soon as the strip is built.
        selectTab(true, currentTab);
    }

    /** Makes tab current; with notify the listener shows its list. */
    void selectTab(boolean notify, Tab tab)
    {
        currentTab = tab;
        for (Tab t : tabList)
            t.view.setSelected(t == tab);
        if (notify)
            listener.onTabChanged();
    }

    @Override
    public final void onClick(View view)
    {
        // Tapping the tab that is already current does nothing, so its list is not rebuilt.
        if (view.getTag() != currentTab)
            selectTab(true, (Tab) view.getTag());
    }
}
