/*
 * Abstract drawer base that passes its activity and layout to NavDrawer and leaves the items and
 * actions to subclasses.
 */
package com.oup.elt.olt;

import android.support.v7.app.ActionBarActivity;
import android.view.View;

/**
 * A drawer whose subclass supplies its own items and actions.
 */
public abstract class BaseDrawerMenu extends NavDrawer {

    protected BaseDrawerMenu(ActionBarActivity activity, View drawerLayout) {
        super(activity, drawerLayout);
    }
}
