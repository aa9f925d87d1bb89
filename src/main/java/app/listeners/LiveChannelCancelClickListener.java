package app.listeners;

import android.view.View;

import com.norlabex.cat.dog.player.activity.live.LiveChannelNewActivity;

public final class LiveChannelCancelClickListener implements View.OnClickListener {

    public final LiveChannelNewActivity activity;

    public LiveChannelCancelClickListener(LiveChannelNewActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // Only closes the activity's alert dialog; no other state changes here.
        activity.alertDialog.dismiss();
    }
}
