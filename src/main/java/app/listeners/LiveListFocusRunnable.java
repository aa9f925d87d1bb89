/*
 * Runnable that restores focus on the live screen to the remembered row lastPos. It skips all work
 * when lastPos is -1.
 */
package app.listeners;

import android.view.View;

import com.norlabex.cat.dog.player.activity.live.LiveChannelNewActivity;

public final class LiveListFocusRunnable implements Runnable {

    public final LiveChannelNewActivity activity;

    @Override
    public final void run() {
        LiveChannelNewActivity liveChannelNewActivity = this.activity;
        try {
            if (liveChannelNewActivity.lastPos != -1) {
                // When the channel list is not visible, the search list gets focus instead.
                if (liveChannelNewActivity.channelListView.getVisibility() == View.VISIBLE) {
                    liveChannelNewActivity.channelListView.requestFocus();
                    liveChannelNewActivity.channelListView.setSelection(liveChannelNewActivity.lastPos);
                    // Only the channel list also marks the row checked, so its checked state
                    // follows the restored selection.
                    liveChannelNewActivity.channelListView.setItemChecked(liveChannelNewActivity.lastPos, true);
                } else {
                    liveChannelNewActivity.searchListView.requestFocus();
                    liveChannelNewActivity.searchListView.setSelection(liveChannelNewActivity.lastPos);
                }
            }
        } catch (Exception e) {
            // Exceptions from these view calls are printed and swallowed instead of leaving run().
            e.printStackTrace();
        }
    }

    public LiveListFocusRunnable(LiveChannelNewActivity liveChannelNewActivity) {
        this.activity = liveChannelNewActivity;
    }

}
