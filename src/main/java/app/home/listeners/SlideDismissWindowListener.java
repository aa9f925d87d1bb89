package app.home.listeners;

import android.content.DialogInterface;

import com.norlabex.cat.dog.player.activity.home.HomeSlideActivity;

import app.strings.Helpers;

/**
 * After the customer dialog closes, restores its window state.
 */
public final class SlideDismissWindowListener implements DialogInterface.OnDismissListener {

    public final HomeSlideActivity activity;

    @Override
    public final void onDismiss(DialogInterface dialog) {
        // Keep the dialog window non-focusable and re-apply the system UI flags
        activity.customerDialog.getWindow().setFlags(8, 8);
        // Acts on activity.customerDialog, not the dialog argument, so that field must still point
        // to the closed dialog.
        Helpers.setDialogSystemUiVisibility(activity.customerDialog, 4098);
    }

    public SlideDismissWindowListener(HomeSlideActivity activity) {
        this.activity = activity;
    }
}
