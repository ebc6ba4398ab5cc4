/*
 * Forwards a click on an action button to the activity, using the button's view id as the menu
 * action id, so buttons and menu items share one handler.
 */
package com.torvibex.dictionary;

import android.view.View;

/**
 * Runs the menu action whose id the clicked action button has.
 */
final class ActionButtonClickListener implements View.OnClickListener
{
    final StartTranslateActivity activity;

    ActionButtonClickListener(StartTranslateActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View view)
    {
        activity.handleMenuAction(view.getId());
    }
}
