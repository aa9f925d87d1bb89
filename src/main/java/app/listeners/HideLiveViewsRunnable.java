package app.listeners;

import com.norlabex.cat.dog.player.activity.live.LiveChannelNewActivity;

/**
 * Hides the EPG layout and its list (8 is View.GONE). Other views are not changed.
 */
public final class HideLiveViewsRunnable implements Runnable {

    public final LiveChannelNewActivity activity;

    @Override
    public final void run() {
        LiveChannelNewActivity liveChannelNewActivity = this.activity;
        liveChannelNewActivity.epgScreenLayout.setVisibility(8);
        liveChannelNewActivity.epgScreenListView.setVisibility(8);
    }

    public HideLiveViewsRunnable(LiveChannelNewActivity liveChannelNewActivity) {
        this.activity = liveChannelNewActivity;
    }

}
