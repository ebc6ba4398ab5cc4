/*
 * Handles taps on the thesaurus breadcrumb bar by going back one folder level. With no crumbs
 * left, the tap does nothing.
 */
package com.torvibex.dictionary;

import android.view.View;

/**
 * A tap on the breadcrumb bar goes up one folder.
 */
final class BreadCrumbClickListener implements View.OnClickListener
{
    final WordsFragmentThesaurus fragment;

    BreadCrumbClickListener(WordsFragmentThesaurus fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view)
    {
        if (fragment.crumbState.hasCrumbs())
        {
            // Both calls run only when a crumb exists, so neither ever works on an empty crumb
            // stack.
            fragment.restorePreviousState();
            fragment.popState();
        }
    }
}
