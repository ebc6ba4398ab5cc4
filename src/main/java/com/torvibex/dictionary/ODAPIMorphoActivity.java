/*
 * Changes only the up button of the morphology screen when a back bundle was passed in; every
 * other case behaves as in the parent activity.
 */
package com.torvibex.dictionary;

import android.content.Intent;
import android.view.MenuItem;

/**
 * The morphology screen of the Open Dictionary API: up goes back to the look-up at the word of its
 * "back_bundle", started anew if it is gone.
 */
public class ODAPIMorphoActivity extends TranslationMorphoActivity {
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Any item other than home, or a start without a back bundle, falls through to the
        // inherited handling.
        if (item.getItemId() != android.R.id.home || !getIntent().hasExtra("back_bundle"))
            return super.onOptionsItemSelected(item);
        // CLEAR_TOP with SINGLE_TOP reuses a look-up screen already in the task, drops the screens
        // above it and hands it the bundle as a new intent. If there is none, a new look-up screen
        // starts.
        startActivity(new Intent(this, StartTranslateActivity.class).putExtras(getIntent().getBundleExtra("back_bundle"))
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP));
        // Finishing here closes the morphology screen in both cases, so up never leaves it on the
        // back stack.
        finish();
        return true;
    }
}
