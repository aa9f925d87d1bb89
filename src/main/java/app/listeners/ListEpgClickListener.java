/*
 * Click handler that opens LiveEpgActivity from the list screen. It passes the current category
 * and channel positions as int extras.
 */
package app.listeners;

import android.content.Intent;
import android.view.View;

import com.norlabex.cat.dog.player.activity.epg.LiveEpgActivity;
import com.norlabex.cat.dog.player.activity.live.ListChannelLiveActivity;

public final class ListEpgClickListener implements View.OnClickListener {

    public final ListChannelLiveActivity activity;

    @Override
    public final void onClick(View view) {
        ListChannelLiveActivity listChannelLiveActivity = this.activity;
        Intent intent = new Intent(listChannelLiveActivity, LiveEpgActivity.class);
        // Both values are read at click time. lastPos can still be -1 when no row is remembered,
        // and it is passed on unchanged.
        intent.putExtra("category_pos", listChannelLiveActivity.selectedCategory);
        intent.putExtra("channel_pos", listChannelLiveActivity.lastPos);
        listChannelLiveActivity.startActivity(intent);
    }

    public ListEpgClickListener(ListChannelLiveActivity listChannelLiveActivity) {
        this.activity = listChannelLiveActivity;
    }

}
