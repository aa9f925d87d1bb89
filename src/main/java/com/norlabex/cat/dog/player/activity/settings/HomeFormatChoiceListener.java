/*
 * Only records the row index in the shared themePosition field; nothing is saved until
 * HomeFormatConfirmListener reads it. When several rows are tapped, the last one wins.
 */
package com.norlabex.cat.dog.player.activity.settings;

import android.content.DialogInterface;

/**
 * Stores the tapped home theme row in activity.themePosition until it is confirmed.
 */
public final class HomeFormatChoiceListener implements DialogInterface.OnClickListener {

    public final SettingsActivity activity;

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        activity.themePosition = which;
    }

    public HomeFormatChoiceListener(SettingsActivity activity) {
        this.activity = activity;
    }
}
