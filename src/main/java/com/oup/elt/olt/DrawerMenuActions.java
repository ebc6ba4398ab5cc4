/*
 * Listens to the drawer's ExpandableListView: bind creates one instance tied to a NavDrawer and
 * installs it for both group and child clicks. Both paths end in choose, which closes the drawer
 * and ignores the item that names the current screen. It then either builds an intent or runs a
 * direct action. Only items that produce an intent consult the config's launch mode, which decides
 * whether the current screen finishes after starting the new one.
 */
package com.oup.elt.olt;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListView;

import com.evrivo.core.DisplayUtils;
import com.evrivo.core.LinkOpener;
import com.evrivo.dictui.ActivityLaunchMode;
import com.evrivo.dictui.DictionaryConfig;
import com.torvibex.component.news.AdsManager;
import com.torvibex.dictionary.FavoritesActivity;
import com.torvibex.dictionary.HistoryActivity;
import com.torvibex.dictionary.WordsActivity;

/**
 * What choosing a drawer item does: a group with children opens and closes; any other item opens
 * its screen with the config's launch mode, or does its action.
 */
public final class DrawerMenuActions implements ExpandableListView.OnGroupClickListener, ExpandableListView.OnChildClickListener {
    private final NavDrawer menu;

    private DrawerMenuActions(NavDrawer menu) {
        this.menu = menu;
    }

    public static void bind(NavDrawer menu) {
        DrawerMenuActions actions = new DrawerMenuActions(menu);
        menu.list.setOnGroupClickListener(actions);
        menu.list.setOnChildClickListener(actions);
    }

    @Override
    public boolean onGroupClick(ExpandableListView parent, View v, int group, long id) {
        DrawerItem item = menu.getGroup(group);
        // A group with children returns false, so the list expands or collapses it itself. A
        // childless group is handled like a child, and choose always returns true to consume the
        // click.
        return item.children.isEmpty() && choose(item);
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int group, int child, long id) {
        return choose(menu.getChild(group, child));
    }

    private boolean choose(DrawerItem item) {
        Activity activity = menu.activity;
        menu.layout.closeDrawers();
        // Choosing the item of the screen already shown only closes the drawer, so tapping
        // FAVORITES on the favourites screen starts nothing.
        if (activity instanceof DrawerActivity && ((DrawerActivity) activity).getDrawerType() == item.type) return true;
        Intent intent = null;
        switch (item.type) {
            case MY_DICTIONARIES_PRODUCT: intent = new Intent(activity, WordsActivity.class); break;
            // Passes the drawer kind to the catalog as the drawer_type string extra.
            case MY_DICTIONARIES_MANAGE: intent = new Intent(activity, CatalogActivity.class).putExtra("drawer_type", item.type.toString()); break;
            case FAVORITES: intent = new Intent(activity, FavoritesActivity.class); break;
            case HISTORY: intent = new Intent(activity, HistoryActivity.class); break;
            case INFO_SOFTWARE: intent = DictionaryConfig.getInstance().createAboutIntent(activity); break;
            // The help, rate, brand web, acknowledgements and news items act in place and leave
            // intent null, so nothing is started or finished.
            case INFO_HELP: DisplayUtils.showMessage(activity, activity.getString(DictionaryConfig.getInstance().getHelpResId())); break;
            case INFO_RATE_APP: DisplayUtils.openStore(activity, activity.getPackageName()); break;
            case INFO_ADDITIONAL_BRAND_WEB: LinkOpener.open(activity, AppConfig.getInstance().getBrandWebUrl()); break;
            case INFO_ACKNOWLEDGEMENTS: DisplayUtils.showMessage(activity, activity.getString(R.string.acknowledgements_text)); break;
            case INFO_NEWS: AdsManager.getInstance(activity).showNews(activity); break;
            case SETTINGS_APPEARANCE: intent = new Intent(activity, AppearanceActivity.class); break;
            case SETTINGS_NEWS: AdsManager.getInstance(activity).showNewsSettings(activity); break;
            default: break;
        }
        if (intent != null) {
            activity.startActivity(intent);
            // REPLACE_CURRENT_ACTIVITY finishes this screen after starting the next one, so Back
            // does not return to it.
            if (DictionaryConfig.getInstance().getLaunchMode(item.type) == ActivityLaunchMode.REPLACE_CURRENT_ACTIVITY) activity.finish();
        }
        return true;
    }
}
