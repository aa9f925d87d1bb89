/*
 * Saves whatever themePosition holds at the button press, ignoring which. CategoryLiveActivity
 * reads the stored value on every category tap, so it applies without restarting that screen.
 */
package com.norlabex.cat.dog.player.activity.settings;

import android.content.DialogInterface;

/**
 * Saves the chosen live format, which picks the live screen, and marks the settings changed.
 */
public final class LiveFormatConfirmListener implements DialogInterface.OnClickListener {

    public final SettingsActivity activity;

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        activity.preferenceHelper.setSharedPreferenceLiveFormat(activity.themePosition);
        activity.changed = true;
    }

    public LiveFormatConfirmListener(SettingsActivity activity) {
        this.activity = activity;
    }
}
