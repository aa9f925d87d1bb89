/*
 * Holds no state of its own. The last tapped row is kept in the activity so that
 * MultiScreenConfirmListener, a separate object, can read it at the button press. Rows must stay
 * within 0..3, the length of that listener's table.
 */
package com.norlabex.cat.dog.player.activity.settings;

import android.content.DialogInterface;

/**
 * Stores the tapped screen-count row (0..3) in activity.themePosition, which
 * MultiScreenConfirmListener maps to a screen count. The field is free while this dialog is open:
 * the home and live format dialogs set it again when they open.
 */
public final class MultiScreenChoiceListener implements DialogInterface.OnClickListener {

    public final SettingsActivity activity;

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        activity.themePosition = which;
    }

    /**
     * Created each time the dialog opens, with row 0 checked, so the stored choice starts at 0 too
     * (an earlier format dialog may have left another value).
     */
    public MultiScreenChoiceListener(SettingsActivity activity) {
        this.activity = activity;
        activity.themePosition = 0;
    }
}
