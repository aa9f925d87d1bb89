/*
 * When the dialog is dismissed, this sets FLAG_NOT_FOCUSABLE on the window of
 * HomeSlideActivity.customerDialog. It then passes that dialog the immersive-sticky and
 * hide-navigation system UI flags through Helpers.
 */
package app.home.listeners;

import android.content.DialogInterface;
import android.view.View;
import android.view.WindowManager;

import com.norlabex.cat.dog.player.activity.home.HomeSlideActivity;

import app.strings.Helpers;

public final class SlideDismissWindowListener implements DialogInterface.OnDismissListener {

    public final HomeSlideActivity activity;

    @Override
    public final void onDismiss(DialogInterface dialog) {
        // Keep the dialog window non-focusable and re-apply the system UI flags
        activity.customerDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        // Both flags are combined into one value by bitwise OR. The window and the flags used
        // belong to activity.customerDialog, not to the DialogInterface passed to onDismiss.
        Helpers.setDialogSystemUiVisibility(activity.customerDialog,
                View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
    }

    public SlideDismissWindowListener(HomeSlideActivity activity) {
        this.activity = activity;
    }
}
