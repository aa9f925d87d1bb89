/*
 * Handles a tap on a row of the live screen's search results. It maps the tapped filtered entry
 * back to the full channel list, starts playback, persists the choice and requests short EPG data.
 * It then switches the screen to its playback layout.
 */
package app.listeners;

import android.view.View;
import android.widget.AdapterView;

import com.norlabex.cat.dog.player.activity.live.LiveChannelNewActivity;
import com.norlabex.cat.dog.player.model.Channel;
import com.norlabex.cat.dog.player.model.SelectedChannel;

import java.util.List;

public final class LiveChannelItemClickListener implements AdapterView.OnItemClickListener {

    public final LiveChannelNewActivity activity;

    @Override
    public final void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        LiveChannelNewActivity liveChannelNewActivity = this.activity;
        // The tapped row is marked selected even when no filtered data exists.
        view.setSelected(true);
        // position indexes this filtered list, not channels. When the data is null the tap does
        // nothing further.
        List<Channel> filteredData = liveChannelNewActivity.searchAdapter.getFilteredData();
        if (filteredData != null) {
            // The search list, search box and categories are hidden before playback.
            liveChannelNewActivity.searchListView.setVisibility(View.GONE);
            liveChannelNewActivity.searchEdit.setVisibility(View.GONE);
            liveChannelNewActivity.categoriesLayout.setVisibility(View.GONE);
            // lastPos is the tapped channel's row in the activity's channel list. The focus
            // runnables and the EPG launch read it later.
            liveChannelNewActivity.lastPos = liveChannelNewActivity.channels.indexOf(filteredData.get(position));
            // indexOf matches by equals and gives -1 when the entry is absent from channels. The
            // focus runnables then treat that as no remembered row.
            liveChannelNewActivity.channelAdapter.notifyDataSetChanged();
            liveChannelNewActivity.playerFragment.play(filteredData.get(position).getUrl(liveChannelNewActivity.user));
            // The saved selection stores that row along with the current category.
            liveChannelNewActivity.preferenceHelper.setSharedPreferenceSelectedChannel(new SelectedChannel(filteredData.get(position).getUrl(liveChannelNewActivity.user), liveChannelNewActivity.lastPos, liveChannelNewActivity.selectedCategory, filteredData.get(position).getStream_icon(), filteredData.get(position).getStream_id()));
            // The stream id is passed as a String, built by concatenation.
            liveChannelNewActivity.getShortEpg(liveChannelNewActivity.user, "" + filteredData.get(position).getStream_id());
            liveChannelNewActivity.setIconLogo(filteredData.get(position));
            // Padding is cleared and the channel-number text emptied. Focus then moves to
            // transparentLayout, away from the hidden lists.
            liveChannelNewActivity.rootLayout.setPadding(0, 0, 0, 0);
            liveChannelNewActivity.numberText.setText("");
            liveChannelNewActivity.transparentLayout.requestFocus();
        }
    }

    public LiveChannelItemClickListener(LiveChannelNewActivity liveChannelNewActivity) {
        this.activity = liveChannelNewActivity;
    }

}
