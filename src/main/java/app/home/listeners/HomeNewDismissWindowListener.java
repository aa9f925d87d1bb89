/*
 * When the dialog is dismissed, this sets FLAG_NOT_FOCUSABLE on the window of
 * HomeNewActivity.dialog. It then passes that dialog the immersive-sticky and hide-navigation
 * system UI flags through Helpers.
 */
package app.home.listeners;

import android.content.DialogInterface;
import android.view.View;
import android.view.WindowManager;

import com.norlabex.cat.dog.player.activity.home.HomeNewActivity;

import app.strings.Helpers;

public final class HomeNewDismissWindowListener implements DialogInterface.OnDismissListener {

    public final HomeNewActivity activity;

    @Override
    public final void onDismiss(DialogInterface dialog) {
        // Keep the dialog window non-focusable and re-apply the system UI flags
        activity.dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        // Both flags are combined into one value by bitwise OR. The window and the flags used
        // belong to activity.dialog, not to the DialogInterface passed to onDismiss.
        Helpers.setDialogSystemUiVisibility(activity.dialog,
                View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
    }

    public HomeNewDismissWindowListener(HomeNewActivity activity) {
        this.activity = activity;
    }
}
