/*
 * A full-screen dialog fragment that lets the user pick one live channel. It shows live categories
 * in one list and channels in another. Category taps go to a ChannelClickListener built with this
 * fragment, and getLiveChannels fills the channel list for a given category id. A channel tap
 * dismisses the dialog and hands the chosen Channel to the SelectChannel listener.
 * setSelectChannelListener must therefore be called before the user can tap a channel.
 */
package com.norlabex.cat.dog.player.activity.multi;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.norlabex.cat.dog.player.R;
import com.norlabex.cat.dog.player.adapter.CategoryLiveAdapter;
import com.norlabex.cat.dog.player.adapter.ChannelAdapter;
import com.norlabex.cat.dog.player.apps.MasterMindsApp;
import com.norlabex.cat.dog.player.helper.SharedPreferenceHelper;
import com.norlabex.cat.dog.player.model.Channel;
import com.norlabex.cat.dog.player.model.LiveCategory;
import com.norlabex.cat.dog.player.model.User;

import app.player.ui.callbacks.multi.ChannelClickListener;

import java.util.ArrayList;
import java.util.List;

public class ChooseChannelActivity extends DialogFragment {
    public CategoryLiveAdapter categoryAdapter;
    public ChannelAdapter channelAdapter;
    public ListView categoryListView;
    public ListView channelListView;
    /**
     * Null until setSelectChannelListener runs; the channel click handler calls it without a
     * check.
     */
    private SelectChannel selectChannelListener;
    /**
     * Replaced on every getLiveChannels call and indexed by the channel click handler, so it
     * always matches the adapter built from it in the same call.
     */
    public List<Channel> channels;
    public List<LiveCategory> liveCategories = new ArrayList<>();


    /**
     * Returns a new fragment with no arguments; the user parameter is not stored.
     */
    public static ChooseChannelActivity newInstance(User user) {
        return new ChooseChannelActivity();
    }

    /**
     * The special ids for all, favourite and recent channels are checked first; any other value is
     * treated as a real category id. A new adapter is built on every call instead of updating the
     * old one.
     */
    public void getLiveChannels(int categoryId) {
        if (categoryId == MasterMindsApp.ALL_CATEGORY_ID) {
            this.channels = MasterMindsApp.getLiveChannels();
        } else if (categoryId == MasterMindsApp.FAVORITE_CATEGORY_ID) {
            this.channels = MasterMindsApp.getFavChannels();
        } else if (categoryId == MasterMindsApp.RECENT_CATEGORY_ID) {
            this.channels = MasterMindsApp.getRecentChannels();
        } else {
            this.channels = MasterMindsApp.getChannelsByCategory(categoryId);
        }
        this.channelAdapter = new ChannelAdapter(getContext(), R.layout.row_channnel, this.channels);
        this.channelListView.setAdapter(this.channelAdapter);
    }

    public void getLiveCategories() {
        // Categories are read from the app-wide store each time the view is created.
        this.liveCategories = MasterMindsApp.getLiveCategories();
        this.categoryAdapter = new CategoryLiveAdapter(getContext(), R.layout.row_category_live, this.liveCategories);
        this.categoryListView.setAdapter(this.categoryAdapter);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.activity_choose_channel, container);
        super.onCreate(savedInstanceState);
        this.categoryListView = (ListView) rootView.findViewById(R.id.rvCategory);
        this.channelListView = (ListView) rootView.findViewById(R.id.rvChannel);
        new SharedPreferenceHelper(getContext());
        // Only categories are loaded here; the channel list has no adapter until getLiveChannels
        // runs.
        getLiveCategories();
        this.categoryListView.setOnItemClickListener(new ChannelClickListener(this));
        this.channelListView.setOnItemClickListener((parent, view, position, id) -> {
                // The dialog is dismissed before the callback runs, and the position indexes
                // whatever list the last getLiveChannels call stored.
                dismiss();
                this.selectChannelListener.onSelected(this.channels.get(position));
        });
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle is called in onCreate because the dialog style must be set before the dialog is
        // created.
        setStyle(STYLE_NORMAL, R.style.FullScreenDialogStyle);
    }

    public void setSelectChannelListener(SelectChannel selectChannel) {
        this.selectChannelListener = selectChannel;
    }

    /**
     * Callback that receives the chosen channel; exactly one listener is kept.
     */
    public interface SelectChannel {
        void onSelected(Channel channel);
    }
}
