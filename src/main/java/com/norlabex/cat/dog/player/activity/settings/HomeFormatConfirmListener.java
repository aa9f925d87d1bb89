/*
 * Writes whatever themePosition holds when the button is pressed, ignoring which, so the saved
 * value is the last row tapped or else what the field already held.
 */
package com.norlabex.cat.dog.player.activity.settings;

import android.content.DialogInterface;

/**
 * Saves the chosen home theme and marks the settings changed, so back opens that theme's home.
 */
public final class HomeFormatConfirmListener implements DialogInterface.OnClickListener {

    public final SettingsActivity activity;

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        activity.preferenceHelper.setSharedPreferenceThemePos(activity.themePosition);
        activity.changed = true;
    }

    public HomeFormatConfirmListener(SettingsActivity activity) {
        this.activity = activity;
    }
}
