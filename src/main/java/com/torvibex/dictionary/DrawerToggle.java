/*
 * Drives the drawer indicator on the home button. Whenever the drawer finishes opening or closing,
 * it makes the host rebuild its options menu, so the menu items can match the drawer state.
 */
package com.torvibex.dictionary;

import android.app.Activity;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.DrawerLayout;
import android.view.View;

import com.oup.elt.olt.R;

/**
 * The drawer's toggle on the home button; opening or closing the drawer rebuilds the host's menu.
 */
final class DrawerToggle extends ActionBarDrawerToggle
{
    private final FragmentActivity host;

    DrawerToggle(Activity activity, FragmentActivity host, DrawerLayout drawerLayout, int drawerImageRes)
    {
        // The two string ids are the accessibility descriptions announced for the open and closed
        // states.
        super(activity, drawerLayout, drawerImageRes, R.string.drawer_open, R.string.drawer_close);
        this.host = host;
    }

    @Override
    public void onDrawerOpened(View drawerView)
    {
        // The superclass call updates the indicator first. The menu is invalidated afterwards, so
        // the host rebuilds it only after the drawer has settled.
        super.onDrawerOpened(drawerView);
        host.supportInvalidateOptionsMenu();
    }

    @Override
    public void onDrawerClosed(View drawerView)
    {
        super.onDrawerClosed(drawerView);
        host.supportInvalidateOptionsMenu();
    }
}
