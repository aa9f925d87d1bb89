/*
 * Forwards each long press, with the pressed view, to HomeNewActivity.onViewLongClick and returns
 * true, so the press is consumed and no click follows it.
 */
package app.home.listeners;

import android.view.View;

import com.norlabex.cat.dog.player.activity.home.HomeNewActivity;

public final class NewLongClickListener implements View.OnLongClickListener {

    public final HomeNewActivity activity;

    @Override
    public final boolean onLongClick(View view) {
        activity.onViewLongClick(view);
        return true;
    }

    public NewLongClickListener(HomeNewActivity activity) {
        this.activity = activity;
    }
}
