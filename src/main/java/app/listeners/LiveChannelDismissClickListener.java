/*
 * Click handler that dismisses the live channel activity's alert dialog without changing anything
 * else on screen.
 */
package app.listeners;

import android.view.View;

import com.norlabex.cat.dog.player.activity.live.LiveChannelNewActivity;

public final class LiveChannelDismissClickListener implements View.OnClickListener {

    public final LiveChannelNewActivity activity;

    public LiveChannelDismissClickListener(LiveChannelNewActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.alertDialog.dismiss();
    }
}
