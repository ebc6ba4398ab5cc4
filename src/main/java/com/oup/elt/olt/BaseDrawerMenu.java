package com.oup.elt.olt;

import android.support.v7.app.ActionBarActivity;
import android.view.View;

import java.util.ArrayList;

/**
 * A drawer whose subclass supplies its own items and actions.
 */
public abstract class BaseDrawerMenu extends NavDrawer {

    protected BaseDrawerMenu(ActionBarActivity activity, View drawerLayout) {
        super(activity, drawerLayout);
    }

    @Override
    protected abstract ArrayList<DrawerItem> createItems();

    @Override
    protected abstract void bindActions();
}
