/*
 * Hands a long press on a home content view to HomeActivity.onLiveLongClick, passing the pressed
 * view along.
 */
package app.home.listeners;

import android.view.View;

import com.norlabex.cat.dog.player.activity.home.HomeActivity;

public final class HomeContentLongClickListener implements
        View.OnLongClickListener {

    public final HomeActivity activity;

    @Override
    public boolean onLongClick(View v) {
        this.activity.onLiveLongClick(v);
        // Returning true consumes the long press, so the view's plain click handler does not also
        // fire.
        return true;
    }

    public HomeContentLongClickListener(HomeActivity homeActivity) {
        this.activity = homeActivity;
    }

}
