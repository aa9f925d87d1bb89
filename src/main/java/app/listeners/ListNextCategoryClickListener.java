/*
 * Click handler that forwards to the list screen's nextCategoryLive(). The view argument is
 * ignored, so the handler can be attached to any control.
 */
package app.listeners;

import android.view.View;

import com.norlabex.cat.dog.player.activity.live.ListChannelLiveActivity;

public final class ListNextCategoryClickListener implements View.OnClickListener {

    public final ListChannelLiveActivity activity;

    @Override
    public final void onClick(View view) {
        this.activity.nextCategoryLive();
    }

    public ListNextCategoryClickListener(ListChannelLiveActivity listChannelLiveActivity) {
        this.activity = listChannelLiveActivity;
    }

}
