/*
 * Dismisses the SettingsActivity's shared settingsDialog field and leaves the zip code preference
 * untouched, so any text typed into zipInput is lost.
 */
package com.norlabex.cat.dog.player.activity.settings;

import android.view.View;

/**
 * Closes the zip code dialog without saving.
 */
public final class ZipCancelListener implements View.OnClickListener {

    public final SettingsActivity activity;

    @Override
    public final void onClick(View view) {
        activity.settingsDialog.dismiss();
    }

    public ZipCancelListener(SettingsActivity activity) {
        this.activity = activity;
    }
}
