/*
 * Dismiss handler that runs once the home activity's dialog closes. It marks that dialog's window
 * as not focusable and reapplies sticky immersive mode with the navigation bar hidden, through a
 * shared helper.
 */
package app.home.listeners;

import android.content.DialogInterface;
import android.view.View;
import android.view.WindowManager;

import com.norlabex.cat.dog.player.activity.home.HomeActivity;

import app.strings.Helpers;

public final class HomeActivityDismissListener implements DialogInterface.OnDismissListener {

    public final HomeActivity activity;

    public HomeActivityDismissListener(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        // The dialog is read from the activity field rather than from the callback argument, so
        // the field must still point to the dismissed dialog.
        activity.dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        Helpers.setDialogSystemUiVisibility(activity.dialog,
                View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
    }
}
