/*
 * The base methods return null for the layout, toggle and drawer view, so a plain subclass behaves
 * like an ordinary screen. Each lifecycle override checks for null before using them.
 */
package com.torvibex;

import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.widget.DrawerLayout;
import android.view.MenuItem;
import android.view.View;

/**
 * A screen with a navigation drawer that its subclass supplies; the toggle takes the home button
 * first, then handleMenuItem gets the item.
 */
public class NavDrawerActivity extends ActionBarActivity {

    protected DrawerLayout getDrawerLayout() {
        return null;
    }

    protected ActionBarDrawerToggle getDrawerToggle() {
        return null;
    }

    protected View getDrawerView() {
        return null;
    }

    public boolean handleMenuItem(MenuItem item) {
        return false;
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Syncing after onCreate's restore makes the indicator show whether the drawer is open.
        if (getDrawerToggle() != null) getDrawerToggle().syncState();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The toggle must hear configuration changes to redraw its indicator.
        if (getDrawerToggle() != null) getDrawerToggle().onConfigurationChanged(newConfig);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // A home press consumed by the toggle opens or closes the drawer and never reaches
        // handleMenuItem.
        if (getDrawerToggle() != null && getDrawerToggle().onOptionsItemSelected(item)) return true;
        return handleMenuItem(item) || super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        DrawerLayout layout = getDrawerLayout();
        View drawer = getDrawerView();
        // Back closes an open drawer first; only with the drawer closed, or with no drawer, does
        // the screen handle Back normally.
        if (layout != null && drawer != null && layout.isDrawerOpen(drawer)) layout.closeDrawer(drawer);
        else super.onBackPressed();
    }
}
