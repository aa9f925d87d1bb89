/*
 * Click handler that forwards to the live screen's prevCategoryLive(). The view argument is
 * ignored, so the handler can be attached to any control.
 */
package app.listeners;

import android.view.View;

import com.norlabex.cat.dog.player.activity.live.LiveChannelNewActivity;

public final class LivePrevCategoryClickListener implements View.OnClickListener {

    public final LiveChannelNewActivity activity;

    @Override
    public final void onClick(View view) {
        this.activity.prevCategoryLive();
    }

    public LivePrevCategoryClickListener(LiveChannelNewActivity liveChannelNewActivity) {
        this.activity = liveChannelNewActivity;
    }

}
