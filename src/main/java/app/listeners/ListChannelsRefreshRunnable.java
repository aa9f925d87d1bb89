/*
 * Runnable that calls getLiveChannels(Boolean.FALSE) on the list screen when run, so a Handler can
 * trigger that call later.
 */
package app.listeners;

import com.norlabex.cat.dog.player.activity.live.ListChannelLiveActivity;

public final class ListChannelsRefreshRunnable implements Runnable {

    public final ListChannelLiveActivity activity;

    @Override
    public final void run() {
        this.activity.getLiveChannels(Boolean.FALSE);
    }

    public ListChannelsRefreshRunnable(ListChannelLiveActivity listChannelLiveActivity) {
        this.activity = listChannelLiveActivity;
    }

}
