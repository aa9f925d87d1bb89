/*
 * Takes the text of the SettingsActivity's zipInput, trims surrounding whitespace and stores it
 * through preferenceHelper, then dismisses settingsDialog; for example " 12345 " is saved as
 * "12345".
 */
package com.norlabex.cat.dog.player.activity.settings;

import android.view.View;

/**
 * Saves the entered zip code and closes the dialog.
 */
public final class ZipOkListener implements View.OnClickListener {

    public final SettingsActivity activity;

    @Override
    public final void onClick(View view) {
        activity.preferenceHelper.setSharedPreferenceZipCode(activity.zipInput.getText().toString().trim());
        activity.settingsDialog.dismiss();
    }

    public ZipOkListener(SettingsActivity activity) {
        this.activity = activity;
    }
}
