/*
 * attachNavDrawer must run with the inflated layout before onPostCreate. Otherwise the getters
 * return null, and NavDrawerActivity's toggle sync, menu handling and Back handling all skip the
 * drawer.
 */
package com.torvibex;

import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.widget.DrawerLayout;
import android.view.View;

import com.evrivo.dictui.DictionaryConfig;
import com.oup.elt.olt.NavDrawer;

/**
 * A screen whose drawer is the config's NavDrawer over the mdrawer_layout it inflated.
 */
public class MainNavDrawerActivity extends NavDrawerActivity {
    private NavDrawer navDrawer;

    protected void attachNavDrawer(View mainLayout) {
        // The config builds the drawer, so a NavDrawer subclass can be returned here.
        navDrawer = DictionaryConfig.getInstance().createNavDrawer(this, mainLayout);
    }

    public NavDrawer getNavigation() {
        return navDrawer;
    }

    @Override
    protected DrawerLayout getDrawerLayout() {
        return navDrawer == null ? null : navDrawer.layout;
    }

    @Override
    protected ActionBarDrawerToggle getDrawerToggle() {
        return navDrawer == null ? null : navDrawer.toggle;
    }

    @Override
    protected View getDrawerView() {
        return navDrawer == null ? null : navDrawer.list;
    }
}
