/*
 * Forwards each long press to HomeActivity.onCustomerLongClick and returns true, so the press is
 * consumed and no click follows it.
 */
package app.home.listeners;

import android.view.View;

import com.norlabex.cat.dog.player.activity.home.HomeActivity;

public final class ActivityLongClickListener implements View.OnLongClickListener {

    public final HomeActivity activity;

    @Override
    public final boolean onLongClick(View view) {
        activity.onCustomerLongClick(view);
        return true;
    }

    public ActivityLongClickListener(HomeActivity activity) {
        this.activity = activity;
    }
}
