/*
 * Click handler that forwards to the list screen's prevCategoryLive(). The view argument is
 * ignored, so the handler can be attached to any control.
 */
package app.listeners;

import android.view.View;

import com.norlabex.cat.dog.player.activity.live.ListChannelLiveActivity;

public final class ListPrevCategoryClickListener implements View.OnClickListener {

    public final ListChannelLiveActivity activity;

    @Override
    public final void onClick(View view) {
        this.activity.prevCategoryLive();
    }

    public ListPrevCategoryClickListener(ListChannelLiveActivity listChannelLiveActivity) {
        this.activity = listChannelLiveActivity;
    }

}
