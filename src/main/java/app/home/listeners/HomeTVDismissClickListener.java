/*
 * Closes HomeTVActivity's dialog when the bound view is clicked and does nothing else.
 */
package app.home.listeners;

import android.view.View;

import com.norlabex.cat.dog.player.activity.home.HomeTVActivity;

public final class HomeTVDismissClickListener implements
        View.OnClickListener {

    public final HomeTVActivity activity;

    @Override
    public void onClick(View v) {
        // The dialog field is used without a null check, so it must be set before a click arrives.
        this.activity.dialog.dismiss();
    }

    public HomeTVDismissClickListener(HomeTVActivity homeTVActivity) {
        this.activity = homeTVActivity;
    }

}
