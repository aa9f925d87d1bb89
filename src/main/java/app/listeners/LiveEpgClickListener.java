/*
 * Click handler that opens LiveEpgActivity from the live screen. It passes the current category
 * and channel positions as int extras.
 */
package app.listeners;

import android.content.Intent;
import android.view.View;

import com.norlabex.cat.dog.player.activity.epg.LiveEpgActivity;
import com.norlabex.cat.dog.player.activity.live.LiveChannelNewActivity;

public final class LiveEpgClickListener implements View.OnClickListener {

    public final LiveChannelNewActivity activity;

    @Override
    public final void onClick(View view) {
        LiveChannelNewActivity liveChannelNewActivity = this.activity;
        Intent intent = new Intent(liveChannelNewActivity, LiveEpgActivity.class);
        intent.putExtra("category_pos", liveChannelNewActivity.selectedCategory);
        // Both values are read at click time. lastPos may still be -1 when no row is remembered.
        intent.putExtra("channel_pos", liveChannelNewActivity.lastPos);
        liveChannelNewActivity.startActivity(intent);
    }

    public LiveEpgClickListener(LiveChannelNewActivity liveChannelNewActivity) {
        this.activity = liveChannelNewActivity;
    }

}
