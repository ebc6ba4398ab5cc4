/*
 * Progress dialog for a favourites import. It registers itself with the shared
 * ProgressListenerList when built, and DismissListener removes it on dismissal. Progress updates
 * switch the bar from indeterminate to a percentage. On success the bar fills, and if a
 * FavouritesImportListener was supplied, the ok button gives way to a button labelled by that
 * listener, whose click confirms and then dismisses. The ok button itself cancels the dialog.
 */
package com.evrivo.favourites;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.oup.elt.olt.R;
import com.torvibex.dictionary.LaunchApplication;
import com.evrivo.dictui.DictionaryConfig;

public final class ImportFavouritesDialog extends Dialog implements ProgressListener {

    final FavouritesImportListener listener;

    private TextView completeButton;
    private View okButton;
    private ProgressBar progressBar;

    /**
     * Creates the favourites import progress dialog.
     *
     * @param context - to find resources
     * @param listener - listener to inform about initialization result as well as providing button text
     */
    public ImportFavouritesDialog(final Context context, final FavouritesImportListener listener) {
        super(context, R.style.ContainerDialogTheme);
        this.listener = listener;
        setCancelable(true);
        setCanceledOnTouchOutside(false);
        final ProgressListenerList state = DictionaryConfig.getInstance().getState();
        state.addListener(this);
        // The layout and the complete button are found by resource name at runtime rather than
        // through R, so they must exist under those names in the app package.
        final View dialogLayout = LayoutInflater.from(context).inflate(getContext().getResources().getIdentifier("olt_dlg_importing_favourites", "layout",
                getContext().getPackageName()), null);
        okButton = dialogLayout.findViewById(R.id.ok);
        okButton.setOnClickListener(new CancelClickListener(this));
        progressBar = (ProgressBar)dialogLayout.findViewById(R.id.progressBar);
        progressBar.setIndeterminate(true);
        progressBar.setSecondaryProgress(100);
        completeButton =
            (TextView)dialogLayout.findViewById(context.getResources().getIdentifier("after_complete_btn", "id", getContext().getPackageName()));
        // Hidden until onComplete reports success. Without a listener it is never shown and has no
        // click handler.
        completeButton.setVisibility(View.GONE);
        if (listener != null) {
            completeButton.setText(listener.getButtonText());
            completeButton.setOnClickListener(new OkClickListener(this));
        }
        setOnDismissListener(new DismissListener(this, (byte)0));
        setContentView(dialogLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    /**
     * Looks up a string by name in the application resources. An unknown name gives id 0, and
     * getString then throws Resources.NotFoundException.
     */
    public static String getOpenFavouritesLabel() {
        final int resId = LaunchApplication.getAppResources().getIdentifier("dlg_import_fav_open",
                "string", LaunchApplication.getInstance().getPackageName());

                return LaunchApplication.getAppResources().getString(resId);
            }

    public static String getAddFavouritesLabel() {
        final int resId = LaunchApplication.getAppResources().getIdentifier("dlg_import_fav_add",
                "string", LaunchApplication.getInstance().getPackageName());

                return LaunchApplication.getAppResources().getString(resId);
            }

    @Override
    public final void updateProgress(final int position, final int bookMarksCount) {
        if (progressBar.isIndeterminate()) {
            progressBar.setIndeterminate(false);
        }
        // Float division turns the position into a percentage, so 40 of 200 gives 20. While total
        // still holds Integer.MIN_VALUE, the result truncates to 0.
        final int progress = (int)((float)position / bookMarksCount * 100F);
        progressBar.setProgress(progress);
    }

    @Override
    public final void onComplete(final boolean success) {
        if (!success) {
            // A failed import puts the bar back into indeterminate mode rather than leaving a
            // partial percentage.
            progressBar.setIndeterminate(true);
        } else {
            progressBar.setProgress(100);
            if (listener != null) {
                completeButton.setVisibility(View.VISIBLE);
                okButton.setVisibility(View.GONE);
            }
        }
    }
}
