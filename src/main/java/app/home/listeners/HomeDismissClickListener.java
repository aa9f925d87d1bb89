/*
 * Closes HomeActivity's dialog when the bound view is clicked and does nothing else.
 */
package app.home.listeners;

import android.view.View;

import com.norlabex.cat.dog.player.activity.home.HomeActivity;

public final class HomeDismissClickListener implements
        View.OnClickListener {

    public final HomeActivity activity;

    @Override
    public void onClick(View v) {
        // The dialog field is used without a null check, so it must be set before a click can
        // arrive.
        this.activity.dialog.dismiss();
    }

    public HomeDismissClickListener(HomeActivity homeActivity) {
        this.activity = homeActivity;
    }

}
