/*
 * Stores the index of the tapped dialog item in HomeActivity.savedPosition.
 * ChoiceStartActivityListener later reads that value to choose num_screen.
 */
package app.home.listeners;

import android.content.DialogInterface;

import com.norlabex.cat.dog.player.activity.home.HomeActivity;

public final class SelectOptionClickListener implements DialogInterface.OnClickListener {

    public final HomeActivity activity;

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        activity.savedPosition = which;
    }

    public SelectOptionClickListener(HomeActivity activity) {
        this.activity = activity;
    }
}
