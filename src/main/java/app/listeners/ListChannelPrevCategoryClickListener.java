/*
 * Click handler that moves the live player to the previous category by calling prevCategoryLive;
 * the activity itself holds the category state.
 */
package app.listeners;

import android.view.View;

import com.norlabex.cat.dog.player.activity.live.ListChannelLiveActivity;

public final class ListChannelPrevCategoryClickListener implements View.OnClickListener {

    public final ListChannelLiveActivity activity;

    public ListChannelPrevCategoryClickListener(ListChannelLiveActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.prevCategoryLive();
    }
}
