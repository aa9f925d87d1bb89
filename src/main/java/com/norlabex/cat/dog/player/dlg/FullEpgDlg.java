/*
 * Shows a full-screen dialog with a category's channels in one list and the programme guide of the
 * chosen channel in another. The constructor builds both lists and loads the starting channel, and
 * each tap calls showEpg. showEpg clears the guide list, sends an asynchronous Retrofit request
 * for that channel's short EPG and fills the list from the reply. requestedPos is written by
 * showEpg and read by its callback, so only the reply for the latest tap reaches the screen.
 */
package com.norlabex.cat.dog.player.dlg;

import android.app.Dialog;
import android.content.Context;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ListView;
import android.widget.TextView;

import com.norlabex.cat.dog.player.R;
import com.norlabex.cat.dog.player.adapter.ChannelAdapter;
import com.norlabex.cat.dog.player.adapter.EpgAdapter;
import com.norlabex.cat.dog.player.model.Channel;
import com.norlabex.cat.dog.player.model.LiveCategory;
import com.norlabex.cat.dog.player.model.ReplyEpg;
import com.norlabex.cat.dog.player.model.User;
import com.norlabex.cat.dog.player.remote.RetroClass;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Full EPG of a category: its channels on the left, the programmes of the selected channel on
 * the right. It starts at startPos (the first channel when -1 or out of range); a tap on a
 * channel shows that channel's EPG.
 */
public class FullEpgDlg extends Dialog {
    /** Programmes asked for per channel. */
    private static final int EPG_LIMIT = 20;
    /**
     * Supplies host_url, username and password for every EPG request this dialog sends.
     */
    private final User user;
    private final List<Channel> channels;
    private final ListView epgListView;
    /** The channel whose EPG was asked for last; older replies are dropped. */
    private int requestedPos;

    public FullEpgDlg(Context context, User user, LiveCategory category, List<Channel> channels, int startPos) {
        super(context);
        this.user = user;
        this.channels = channels;
        // requestWindowFeature must run before setContentView, because the platform rejects window
        // features once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dlg_full_epg);
        // The size is set after the content, so the dialog fills the screen instead of wrapping
        // its layout.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        ((TextView) findViewById(R.id.txtCategory)).setText(category.getCategory_name());
        epgListView = findViewById(R.id.lvEpg);
        ListView channelListView = findViewById(R.id.lvChannels);
        channelListView.setAdapter(new ChannelAdapter(context, R.layout.row_channnel, channels));
        channelListView.setOnItemClickListener((parent, view, position, id) -> showEpg(position));
        // For example, startPos -1, or startPos 5 with three channels, both give 0. With no
        // channels pos is still 0, but the next check skips the list setup and the request, so
        // channels.get(0) is never reached.
        int pos = startPos >= 0 && startPos < channels.size() ? startPos : 0;
        if (pos < channels.size()) {
            // setItemChecked highlights the row and setSelection scrolls it into view. Together
            // they show which channel the first request belongs to.
            channelListView.setItemChecked(pos, true);
            channelListView.setSelection(pos);
            showEpg(pos);
        }
    }

    /** Asks the panel for the channel's EPG and lists it; a failed request shows an empty list. */
    private void showEpg(int position) {
        requestedPos = position;
        // Clearing first keeps the previous channel's programmes off screen while the request
        // runs. onFailure sets no adapter, so a failed request leaves the list empty.
        epgListView.setAdapter(null);
        RetroClass.getAPIService(user.getHost_url())
                .getShortEpg(user.getUsername(), user.getPassword(), "" + channels.get(position).getStream_id(), EPG_LIMIT)
                .enqueue(new Callback<ReplyEpg>() {
                    @Override
                    public void onResponse(Call<ReplyEpg> call, Response<ReplyEpg> response) {
                        // Example: tap row 2, then row 5 before row 2 answers. requestedPos is now
                        // 5, so row 2's late reply returns here. Retrofit on Android delivers
                        // callbacks on the main thread, where the taps also set requestedPos.
                        if (position != requestedPos) {
                            return;
                        }
                        // Retrofit's body() is null for a non-2xx reply. A null body or a null
                        // epg_listings both end as an empty list rather than a crash.
                        ReplyEpg reply = response.body();
                        epgListView.setAdapter(new EpgAdapter(getContext(), R.layout.row_epg_channel,
                                reply == null || reply.getEpg_listings() == null ? new ArrayList<>() : reply.getEpg_listings()));
                    }

                    @Override
                    public void onFailure(Call<ReplyEpg> call, Throwable t) {
                        t.printStackTrace();
                    }
                });
    }
}
