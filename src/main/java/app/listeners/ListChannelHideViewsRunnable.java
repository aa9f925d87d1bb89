/*
 * Runnable that hides the on-screen EPG layout and its list; it can be posted to a handler to hide
 * them after a delay.
 */
package app.listeners;

import android.view.View;

import com.norlabex.cat.dog.player.activity.live.ListChannelLiveActivity;

public final class ListChannelHideViewsRunnable implements Runnable {

    public final ListChannelLiveActivity activity;

    public ListChannelHideViewsRunnable(ListChannelLiveActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.screenEpgLayout.setVisibility(View.GONE);
        activity.epgScreenListView.setVisibility(View.GONE);
    }
}
