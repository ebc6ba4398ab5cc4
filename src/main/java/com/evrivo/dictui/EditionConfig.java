/*
 * Supplies edition settings that show every free-until date as the day before the given date, and
 * hide a category when its source id is excluded or hidden. Demo mode, sync, wrapping and the logo
 * depend on isSpecialEdition, a check of the launched product id. prepareItem swaps headword and
 * full form for that edition and one other product id. The base font size and padding are smaller
 * than the base defaults.
 */
package com.evrivo.dictui;

import android.content.Context;
import android.content.res.Resources;

import com.oup.elt.olt.R;
import com.torvibex.dictionary.LaunchApplication;
import com.evrivo.core.Classification;
import com.evrivo.core.WordItem;

import java.util.Calendar;

public final class EditionConfig extends DictionaryConfig {
    /**
     * Works on a clone, so the caller's Calendar is left unchanged; add rolls the month back, so 1
     * March gives the last day of February.
     */
    private static Calendar minusOneDay(Calendar currentDate) {
        Calendar date = (Calendar) currentDate.clone();
        date.add(Calendar.DATE, -1);
        return date;
    }

    public static boolean isSpecialEdition() {
        return "9105".equals(LaunchApplication.getProduct().id);
    }

    @Override
    public final String getFreeUntilText(Resources resources, Calendar date) {
        return super.getFreeUntilText(resources, minusOneDay(date));
    }

    @Override
    public final boolean isVisibleForCategory(Classification classification, int sourceId) {
        // A source id is visible only when it is in neither list; being in either hides it.
        return !classification.getExcluded().contains(sourceId) && !classification.getHidden().contains(sourceId);
    }

    @Override
    public final String getInfoMenuTitle(Context context) {
        return "Softwareinfo";
    }

    @Override
    public final String getFreeUntilSpecText(Resources resources, Calendar date) {
        Calendar prevDay = minusOneDay(date);
        // Passes numeric day, month and year instead of a month name; Calendar.MONTH is
        // zero-based, hence the +1, so 5 January gives 4, 1 and the year.
        return resources.getString(R.string.free_until_spec, Integer.valueOf(prevDay.get(Calendar.DATE)), Integer.valueOf(prevDay.get(Calendar.MONTH) + 1), Integer.valueOf(prevDay.get(Calendar.YEAR)));
    }

    // Swaps the headword and its full form for these editions.
    @Override
    public final void prepareItem(WordItem item) {
        if (isSpecialEdition() || "8164".equals(LaunchApplication.getProduct().id)) {
            String headword = item.getWord();
            String fullForm = item.getFullForm();

            // If either field is null the item is left unchanged, so a swap never leaves the
            // headword null.
            if (headword != null && fullForm != null) {
                item.setWord(fullForm);
                item.setFullForm(headword);
            }
        }
    }

    @Override
    public final Boolean isDemoMode() {
        return Boolean.valueOf(isSpecialEdition());
    }

    @Override
    public final boolean isSyncEnabled() {
        return isSpecialEdition();
    }

    @Override
    public final int getLogoRes() {
        int logoRes = 0;
        if (isSpecialEdition())
            logoRes = LaunchApplication.getInstance().getResources().getIdentifier("logo_duden_morphomagics", "drawable", LaunchApplication.getInstance().getPackageName());
        // getIdentifier returns 0 when the drawable is missing, and the value also stays 0 for
        // other products, so both fall back to the base logo.
        if (logoRes == 0)
            logoRes = super.getLogoRes();
        return logoRes;
    }

    @Override
    public final int getBaseFontSize() {
        return 105;
    }

    @Override
    public final int getPadding() {
        return 20;
    }

    @Override
    public final boolean isWrapEnabled() {
        return !isSpecialEdition();
    }
}
