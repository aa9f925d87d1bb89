/*
 * Records only the row index in the shared themePosition field, and the last tap wins.
 * LiveFormatConfirmListener saves it, and CategoryLiveActivity opens LiveChannelNewActivity only
 * for 1.
 */
package com.norlabex.cat.dog.player.activity.settings;

import android.content.DialogInterface;

/**
 * Stores the tapped live format row (0 default ui, 1 second design) in activity.themePosition.
 */
public final class LiveFormatChoiceListener implements DialogInterface.OnClickListener {

    public final SettingsActivity activity;

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        activity.themePosition = which;
    }

    public LiveFormatChoiceListener(SettingsActivity activity) {
        this.activity = activity;
    }
}
