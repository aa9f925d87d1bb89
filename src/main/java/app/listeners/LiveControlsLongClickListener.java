/*
 * Long-press handler that acts only in full-screen mode. It hides the EPG views, clears the number
 * text and brings back the search list, search box and categories, with focus on the search list.
 * This reverses what a channel tap hides, and outside full screen the handler changes nothing.
 */
package app.listeners;

import android.view.View;

import com.norlabex.cat.dog.player.activity.live.LiveChannelNewActivity;

public final class LiveControlsLongClickListener implements View.OnLongClickListener {

    public final LiveChannelNewActivity activity;

    @Override
    public final boolean onLongClick(View view) {
        LiveChannelNewActivity liveChannelNewActivity = this.activity;
        if (liveChannelNewActivity.isFullScreen) {
            liveChannelNewActivity.epgScreenLayout.setVisibility(View.GONE);
            liveChannelNewActivity.epgScreenListView.setVisibility(View.GONE);
            liveChannelNewActivity.numberText.setText("");
            liveChannelNewActivity.searchListView.setVisibility(View.VISIBLE);
            liveChannelNewActivity.searchEdit.setVisibility(View.VISIBLE);
            liveChannelNewActivity.categoriesLayout.setVisibility(View.VISIBLE);
            liveChannelNewActivity.searchListView.setFocusable(true);
            // setFocusable(true) comes first because requestFocus() cannot give focus to a view
            // that is not focusable.
            liveChannelNewActivity.searchListView.requestFocus();
        }
        // True is returned in both modes, so the long press is always consumed.
        return true;
    }

    public LiveControlsLongClickListener(LiveChannelNewActivity liveChannelNewActivity) {
        this.activity = liveChannelNewActivity;
    }

}
