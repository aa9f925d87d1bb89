/*
 * When the TV home activity's dialog is dismissed, its window is set not focusable and the helper
 * reapplies sticky immersive mode with hidden navigation. The dialog is read from the activity's
 * field, not from the callback argument.
 */
package app.home.listeners;

import android.content.DialogInterface;
import android.view.View;
import android.view.WindowManager;

import com.norlabex.cat.dog.player.activity.home.HomeTVActivity;

import app.strings.Helpers;

public final class HomeTVDismissListener implements DialogInterface.OnDismissListener {

    public final HomeTVActivity activity;

    public HomeTVDismissListener(HomeTVActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        activity.dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        Helpers.setDialogSystemUiVisibility(activity.dialog,
                View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
    }
}
