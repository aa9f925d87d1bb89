/*
 * Dismisses the settingsDialog held by the given SettingsActivity, which must refer to the open
 * dialog when the button is tapped; nothing entered is stored.
 */
package com.norlabex.cat.dog.player.activity.settings;

import android.view.View;

/**
 * Closes the cloud (FTP) login dialog without saving.
 */
public final class FtpCancelListener implements View.OnClickListener {

    public final SettingsActivity activity;

    @Override
    public final void onClick(View view) {
        activity.settingsDialog.dismiss();
    }

    public FtpCancelListener(SettingsActivity activity) {
        this.activity = activity;
    }
}
