/*
 * Click handler for the TV home screen that dismisses the dialog held in the activity's dialog
 * field on each click.
 */
package app.home.listeners;

import android.view.View;

import com.norlabex.cat.dog.player.activity.home.HomeTVActivity;

public final class HomeTVCloseClickListener implements View.OnClickListener {

    public final HomeTVActivity activity;

    public HomeTVCloseClickListener(HomeTVActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.dialog.dismiss();
    }
}
