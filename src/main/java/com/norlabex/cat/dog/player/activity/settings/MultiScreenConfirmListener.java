/*
 * Reads the row from the shared themePosition field and looks up its screen count. It adds that
 * count as "num_screen" to the intent given at construction, then starts it. themePosition must be
 * 0..3, because any other value has no entry in the table.
 */
package com.norlabex.cat.dog.player.activity.settings;

import android.content.DialogInterface;
import android.content.Intent;

/**
 * On confirm, starts the prepared MultiActivity intent with the screen count of the stored choice.
 */
public final class MultiScreenConfirmListener implements DialogInterface.OnClickListener {

    private static final int[] SCREEN_COUNTS = {2, 3, 4, 6};

    public final SettingsActivity activity;
    public final Intent intent;

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // The which argument is the button; activity.themePosition holds the row.
        dialog.dismiss();
        // Choices map as 0→2, 1→3, 2→4 and 3→6.
        intent.putExtra("num_screen", SCREEN_COUNTS[activity.themePosition]);
        activity.startActivity(intent);
    }

    public MultiScreenConfirmListener(SettingsActivity activity, Intent intent) {
        this.activity = activity;
        this.intent = intent;
    }
}
