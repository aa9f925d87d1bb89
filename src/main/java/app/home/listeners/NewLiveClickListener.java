/*
 * Click handler that calls HomeNewActivity.live with null rather than the clicked view.
 * NewLiveButtonListener makes the same call.
 */
package app.home.listeners;

import android.view.View;

import com.norlabex.cat.dog.player.activity.home.HomeNewActivity;

public final class NewLiveClickListener implements View.OnClickListener {

    public final HomeNewActivity activity;

    @Override
    public final void onClick(View view) {
        activity.live(null);
    }

    public NewLiveClickListener(HomeNewActivity activity) {
        this.activity = activity;
    }
}
