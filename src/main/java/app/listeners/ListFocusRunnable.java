/*
 * Runnable that restores focus on the list screen to the row in lastPos. It uses the channel list
 * when that list is visible and the search list otherwise, and gives the same index to either.
 */
package app.listeners;

import android.view.View;

import com.norlabex.cat.dog.player.activity.live.ListChannelLiveActivity;

public final class ListFocusRunnable implements Runnable {

    public final ListChannelLiveActivity activity;

    @Override
    public final void run() {
        ListChannelLiveActivity listChannelLiveActivity = this.activity;
        try {
            // -1 means no remembered row, so no list gets focus.
            if (listChannelLiveActivity.lastPos != -1) {
                // Unlike the live screen, no row is marked as checked here.
                if (listChannelLiveActivity.channelListView.getVisibility() == View.VISIBLE) {
                    listChannelLiveActivity.channelListView.requestFocus();
                    listChannelLiveActivity.channelListView.setSelection(listChannelLiveActivity.lastPos);
                } else {
                    listChannelLiveActivity.searchListView.requestFocus();
                    listChannelLiveActivity.searchListView.setSelection(listChannelLiveActivity.lastPos);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public ListFocusRunnable(ListChannelLiveActivity listChannelLiveActivity) {
        this.activity = listChannelLiveActivity;
    }

}
