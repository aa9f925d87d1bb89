/*
 * Loads the chosen category's channels from MasterMindsApp into one list, preselects a channel,
 * and clears the EPG list on each selection. It then calls BaseActivity's getShortEpg, whose
 * result arrives through the overridden showEpgListings. The channels field is both the adapter's
 * data and the lookup for a tapped position, so both must stay the same list.
 */
package com.norlabex.cat.dog.player.activity.epg;

import android.os.Bundle;
import android.widget.ListView;

import com.norlabex.cat.dog.player.R;
import com.norlabex.cat.dog.player.adapter.ChannelAdapter;
import com.norlabex.cat.dog.player.adapter.EpgAdapter;
import com.norlabex.cat.dog.player.apps.BaseActivity;
import com.norlabex.cat.dog.player.apps.MasterMindsApp;
import com.norlabex.cat.dog.player.helper.SharedPreferenceHelper;
import com.norlabex.cat.dog.player.model.Channel;
import com.norlabex.cat.dog.player.model.ReplyEpg;
import com.norlabex.cat.dog.player.model.User;

import app.listeners.ChannelNameComparator;

import java.util.Collections;
import java.util.List;

/**
 * The channels of one live category ("category_pos", an index in MasterMindsApp's live
 * categories) beside the short EPG of the chosen channel ("channel_pos", -1 for the first).
 * Choosing another channel loads its EPG.
 */
public class LiveEpgActivity extends BaseActivity {
    public User user;
    public List<Channel> channels;
    public ListView channelListView;
    public ListView epgListView;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_live_epg);
        this.user = new SharedPreferenceHelper(this).getSharedPreferenceUser();
        this.channelListView = (ListView) findViewById(R.id.rvChannel);
        this.epgListView = (ListView) findViewById(R.id.rvEpgChannel);
        // The channels as the live screens list them, so "channel_pos" points at the same channel:
        // "All" is sorted by name.
        int categoryId = MasterMindsApp.getLiveCategories().get(getIntent().getIntExtra("category_pos", 0)).getCategory_id();
        this.channels = MasterMindsApp.getChannelsByCategory(categoryId);
        if (categoryId == MasterMindsApp.ALL_CATEGORY_ID) {
            Collections.sort(this.channels, ChannelNameComparator.INSTANCE);
        }
        this.channelListView.setAdapter(new ChannelAdapter(this, R.layout.row_channnel, this.channels));
        this.channelListView.setOnItemClickListener((parent, view, position, id) -> selectChannel(position));
        int pos = getIntent().getIntExtra("channel_pos", -1);
        // With no channels, nothing is selected and no EPG request is sent.
        if (!this.channels.isEmpty()) {
            // A missing or out-of-range position falls back to 0; for example, "channel_pos" 12
            // with 10 channels selects the first.
            selectChannel(pos < 0 || pos >= this.channels.size() ? 0 : pos);
        }
    }

    /** Marks the channel and asks the panel for its short EPG. */
    public void selectChannel(int position) {
        // setItemChecked marks the row, and setSelection scrolls it into view.
        this.channelListView.setItemChecked(position, true);
        this.channelListView.setSelection(position);
        // The previous channel's listings are cleared first, so they never show beside the new
        // selection while its request is pending.
        this.epgListView.setAdapter(null);
        getShortEpg(this.user, "" + this.channels.get(position).getStream_id());
    }

    /** Shows the reply's listings. */
    @Override
    public void showEpgListings(ReplyEpg reply) {
        this.epgListView.setAdapter(new EpgAdapter(this, R.layout.row_epg_channel, reply.getEpg_listings()));
    }
}
