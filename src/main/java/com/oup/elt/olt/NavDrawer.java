/*
 * Serves as the adapter of the drawer's expandable list over a tree of DrawerItem nodes built once
 * in init. The constructor casts the passed view to DrawerLayout and finds the list in it. init
 * then builds the items, installs this adapter and the click handlers, and ties an
 * ActionBarDrawerToggle to the layout and the home button. Subclasses override createItems and
 * bindActions to change what is listed and what a click does.
 */
package com.oup.elt.olt;

import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarActivity;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.evrivo.dictui.DictionaryConfig;
import com.torvibex.dictionary.LaunchApplication;

import java.util.ArrayList;
import java.util.List;

/**
 * The navigation drawer of a screen: lists its items in the drawer's left_drawer and works the
 * action bar's home button as the drawer's toggle.
 */
public class NavDrawer extends BaseExpandableListAdapter {
    protected final ActionBarActivity activity;
    public final DrawerLayout layout;
    public final ExpandableListView list;
    public ActionBarDrawerToggle toggle;
    /**
     * getGroupCount and the other adapter methods read it, so init fills it before setAdapter
     * hands this adapter to the list.
     */
    ArrayList<DrawerItem> items;

    public NavDrawer(ActionBarActivity activity, View drawerLayout) {
        this.activity = activity;
        layout = (DrawerLayout) drawerLayout;
        list = (ExpandableListView) drawerLayout.findViewById(R.id.left_drawer);
        // Called from the constructor, so an override of init or createItems runs before a
        // subclass's own fields are set.
        init();
    }

    protected void init() {
        items = createItems();
        list.setAdapter(this);
        bindActions();
        // The toggle is also the drawer listener, so opening and closing the drawer update the
        // home indicator. MainNavDrawerActivity exposes it so the screen can sync it and pass it
        // home presses.
        toggle = new ActionBarDrawerToggle(activity, layout, R.drawable.ic_drawer, R.string.drawer_open, R.string.drawer_close);
        layout.setDrawerListener(toggle);
        activity.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        activity.getSupportActionBar().setHomeButtonEnabled(true);
        // A DrawerActivity screen takes its title from the item of its own kind, searched through
        // the children as well. With no match, the title is left alone.
        if (activity instanceof DrawerActivity) {
            DrawerItem item = find(items, ((DrawerActivity) activity).getDrawerType());
            if (item != null) ((DrawerActivity) activity).setActionBarTitle(new ActionBarInfo(item.text));
        }
    }

    /** The selected product's word list, favourites, history and the software information. */
    protected ArrayList<DrawerItem> createItems() {
        ArrayList<DrawerItem> nodes = new ArrayList<DrawerItem>();
        Product product = LaunchApplication.getProduct();
        // Reads the selected product without a null check, so a product must be selected before
        // the drawer is built. The title parts are joined with line breaks and parsed as HTML.
        nodes.add(new DrawerItem(DrawerItemType.MY_DICTIONARIES_PRODUCT, product.getIconResId(activity.getResources(), activity.getPackageName()), Html.fromHtml(product.getTitle("<br/>"))).setProduct(product));
        nodes.add(new DrawerItem(DrawerItemType.FAVORITES, R.drawable.drawer_favourites, activity.getString(R.string.shdd_menu_favorites)));
        nodes.add(new DrawerItem(DrawerItemType.HISTORY, R.drawable.drawer_history, activity.getString(R.string.shdd_history)));
        nodes.add(new DrawerItem(DrawerItemType.INFO_SOFTWARE, R.drawable.drawer_info, DictionaryConfig.getInstance().getInfoMenuTitle(activity)));
        return nodes;
    }

    protected void bindActions() {
        DrawerMenuActions.bind(this);
    }

    public boolean isOpen() {
        return layout.isDrawerOpen(list);
    }

    /**
     * Depth-first search in list order: each node is matched before its children, and the first
     * hit wins.
     */
    private static DrawerItem find(List<DrawerItem> nodes, DrawerItemType type) {
        for (DrawerItem item : nodes) {
            DrawerItem found = item.type == type ? item : find(item.children, type);
            if (found != null) return found;
        }
        return null;
    }

    private View bind(DrawerItem item, View view, ViewGroup parent, int layoutId) {
        // Reuses the recycled view when the list passes one, otherwise inflates the given layout,
        // whose root must be a TextView.
        TextView text = (TextView) (view != null ? view : LayoutInflater.from(activity).inflate(layoutId, parent, false));
        text.setText(item.text);
        // A null icon becomes 0, which clears the left drawable, so a recycled row never keeps an
        // earlier item's icon.
        text.setCompoundDrawablesWithIntrinsicBounds(item.icon == null ? 0 : item.icon, 0, 0, 0);
        return text;
    }

    @Override
    public int getGroupCount() {
        return items.size();
    }

    @Override
    public int getChildrenCount(int group) {
        return items.get(group).children.size();
    }

    @Override
    public DrawerItem getGroup(int group) {
        return items.get(group);
    }

    @Override
    public DrawerItem getChild(int group, int child) {
        return items.get(group).children.get(child);
    }

    @Override
    public long getGroupId(int group) {
        return group;
    }

    @Override
    public long getChildId(int group, int child) {
        return child;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int group, boolean expanded, View view, ViewGroup parent) {
        return bind(getGroup(group), view, parent, android.R.layout.simple_expandable_list_item_1);
    }

    @Override
    public View getChildView(int group, int child, boolean last, View view, ViewGroup parent) {
        return bind(getChild(group, child), view, parent, android.R.layout.simple_list_item_1);
    }

    @Override
    public boolean isChildSelectable(int group, int child) {
        return true;
    }
}
