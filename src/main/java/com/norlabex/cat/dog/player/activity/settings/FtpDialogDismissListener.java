/*
 * Runs after the dialog is dismissed by any means, button or otherwise, and calls
 * Utils.FullScreenCall on the held SettingsActivity so its screen returns to full screen.
 */
package com.norlabex.cat.dog.player.activity.settings;

import android.content.DialogInterface;

import com.norlabex.cat.dog.player.utils.Utils;

/**
 * Restores the activity's full screen once the cloud (FTP) login dialog has closed.
 */
public final class FtpDialogDismissListener implements DialogInterface.OnDismissListener {

    public final SettingsActivity activity;

    @Override
    public final void onDismiss(DialogInterface dialog) {
        Utils.FullScreenCall(activity);
    }

    public FtpDialogDismissListener(SettingsActivity activity) {
        this.activity = activity;
    }
}
