/*
 * Consumes every group-header click in the drawer list, so the product group is never collapsed or
 * expanded by a tap.
 */
package com.torvibex.dictionary;

import android.view.View;
import android.widget.ExpandableListView;

/**
 * Keeps the drawer's product group open: a click on its header is consumed.
 */
final class DrawerGroupClickListener implements ExpandableListView.OnGroupClickListener
{
    DrawerGroupClickListener(StartTranslateActivity activity)
    {
    }

    @Override
    public boolean onGroupClick(ExpandableListView parent, View view, int groupPosition, long id)
    {
        // Returning true marks the click as handled, which stops ExpandableListView from toggling
        // the group.
        return true;
    }
}
