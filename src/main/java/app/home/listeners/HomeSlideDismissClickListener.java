/*
 * Closes HomeSlideActivity's customer dialog when the bound view is clicked.
 */
package app.home.listeners;

import android.view.View;

import com.norlabex.cat.dog.player.activity.home.HomeSlideActivity;

public final class HomeSlideDismissClickListener implements
        View.OnClickListener {

    public final HomeSlideActivity activity;

    @Override
    public void onClick(View v) {
        // The dialog field is used without a null check, so it must exist before this listener can
        // fire.
        this.activity.customerDialog.dismiss();
    }

    public HomeSlideDismissClickListener(HomeSlideActivity homeSlideActivity) {
        this.activity = homeSlideActivity;
    }

}
