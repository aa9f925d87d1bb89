/*
 * Hands a long press on the bound view to HomeActivity.onTvLongClick, passing the pressed view
 * along.
 */
package app.home.listeners;

import android.view.View;

import com.norlabex.cat.dog.player.activity.home.HomeActivity;

public final class HomeLongClickListener implements
        View.OnLongClickListener {

    public final HomeActivity activity;

    @Override
    public boolean onLongClick(View v) {
        activity.onTvLongClick(v);
        // Returning true consumes the long press, so no plain click follows it.
        return true;
    }

    public HomeLongClickListener(HomeActivity activity) {
        this.activity = activity;
    }

}
