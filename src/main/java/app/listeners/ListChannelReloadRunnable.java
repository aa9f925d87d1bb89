/*
 * Runnable that reloads the live channel list through the activity's getLiveChannels with false,
 * so the reload can be posted for later.
 */
package app.listeners;

import com.norlabex.cat.dog.player.activity.live.ListChannelLiveActivity;

public final class ListChannelReloadRunnable implements Runnable {

    public final ListChannelLiveActivity activity;

    public ListChannelReloadRunnable(ListChannelLiveActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.getLiveChannels(false);
    }
}
