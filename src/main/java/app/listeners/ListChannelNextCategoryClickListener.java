/*
 * Click handler that moves the live player to the next category by calling nextCategoryLive; the
 * activity itself holds the category state.
 */
package app.listeners;

import android.view.View;

import com.norlabex.cat.dog.player.activity.live.ListChannelLiveActivity;

public final class ListChannelNextCategoryClickListener implements View.OnClickListener {

    public final ListChannelLiveActivity activity;

    public ListChannelNextCategoryClickListener(ListChannelLiveActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.nextCategoryLive();
    }
}
