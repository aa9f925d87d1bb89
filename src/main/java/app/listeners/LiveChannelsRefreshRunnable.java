/*
 * Runnable that calls getLiveChannels(Boolean.FALSE) on the live screen when run, so a Handler can
 * trigger that call later.
 */
package app.listeners;

import com.norlabex.cat.dog.player.activity.live.LiveChannelNewActivity;

public final class LiveChannelsRefreshRunnable implements Runnable {

    public final LiveChannelNewActivity activity;

    @Override
    public final void run() {
        this.activity.getLiveChannels(Boolean.FALSE);
    }

    public LiveChannelsRefreshRunnable(LiveChannelNewActivity liveChannelNewActivity) {
        this.activity = liveChannelNewActivity;
    }

}
