/*
 * Long-press handler that, only while the channel list is hidden, swaps the on-screen EPG for the
 * search panel. It hides the EPG views, clears the typed number, shows the search list, search
 * field and categories, and gives focus to the search list.
 */
package app.listeners;

import android.view.View;

import com.norlabex.cat.dog.player.activity.live.ListChannelLiveActivity;

public final class ListChannelLongClickListener implements View.OnLongClickListener {

    public final ListChannelLiveActivity activity;

    public ListChannelLongClickListener(ListChannelLiveActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onLongClick(View view) {
        if (activity.channelLayout.getVisibility() == View.GONE) {
            activity.screenEpgLayout.setVisibility(View.GONE);
            activity.epgScreenListView.setVisibility(View.GONE);
            activity.numberInput.setText("");
            activity.searchListView.setVisibility(View.VISIBLE);
            activity.searchEdit.setVisibility(View.VISIBLE);
            activity.categoriesLayout.setVisibility(View.VISIBLE);
            activity.searchListView.setFocusable(true);
            activity.searchListView.requestFocus();
        }
        // The press is consumed even when the list is visible and nothing changes.
        return true;
    }
}
