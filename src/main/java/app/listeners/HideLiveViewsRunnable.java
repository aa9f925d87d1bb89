/*
 * Runnable that reads the live screen's fields only when it runs. It can be posted to a Handler
 * and will act on whatever views the activity holds at that moment.
 */
package app.listeners;

import android.view.View;

import com.norlabex.cat.dog.player.activity.live.LiveChannelNewActivity;

/**
 * Hides the EPG layout and its list. Other views are not changed.
 */
public final class HideLiveViewsRunnable implements Runnable {

    public final LiveChannelNewActivity activity;

    @Override
    public final void run() {
        LiveChannelNewActivity liveChannelNewActivity = this.activity;
        // GONE also removes both views from layout, so they take no space.
        liveChannelNewActivity.epgScreenLayout.setVisibility(View.GONE);
        liveChannelNewActivity.epgScreenListView.setVisibility(View.GONE);
    }

    public HideLiveViewsRunnable(LiveChannelNewActivity liveChannelNewActivity) {
        this.activity = liveChannelNewActivity;
    }

}
