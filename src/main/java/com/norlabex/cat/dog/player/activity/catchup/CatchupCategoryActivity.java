/*
 * Runs catch-up in three steps that share the channels, programmes and selectedChannel fields.
 * onCreate keeps the app's live channels that have an archive. A channel tap enqueues a full-EPG
 * request whose callback keeps only archived listings. A programme tap builds a timeshift URL and
 * starts the player. programmes and its list adapter are always replaced together, so a row
 * position indexes the listing it shows. selectedChannel ties both an EPG reply and the final URL
 * to the last channel tapped.
 */
package com.norlabex.cat.dog.player.activity.catchup;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.norlabex.cat.dog.player.R;
import com.norlabex.cat.dog.player.apps.MasterMindsApp;
import com.norlabex.cat.dog.player.helper.SharedPreferenceHelper;
import com.norlabex.cat.dog.player.model.Channel;
import com.norlabex.cat.dog.player.model.EpgListing;
import com.norlabex.cat.dog.player.model.ReplyEpg;
import com.norlabex.cat.dog.player.model.User;
import com.norlabex.cat.dog.player.remote.RetroClass;
import com.norlabex.cat.dog.player.utils.Utils;

import es.dmoral.toasty.Toasty;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Catch-up: the channels that have an archive, the chosen channel's past programmes from the
 * panel's full EPG, and the chosen programme plays in PlayerCatchupExoActivity from the panel's
 * timeshift URL.
 */
public class CatchupCategoryActivity extends AppCompatActivity {
    public User user;
    public ListView channelListView, programmeListView;
    public TextView emptyText;
    /**
     * Same order as the names given to the channel adapter, so a tapped row position indexes this
     * list directly.
     */
    public List<Channel> channels = new ArrayList<>();
    public List<EpgListing> programmes = new ArrayList<>();
    /**
     * The last channel tapped; stale EPG replies are compared against it, and play takes its
     * stream id.
     */
    public Channel selectedChannel;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_catchup_category);
        user = new SharedPreferenceHelper(this).getSharedPreferenceUser();
        channelListView = findViewById(R.id.list_catchup_channels);
        programmeListView = findViewById(R.id.list_catchup_programmes);
        emptyText = findViewById(R.id.txt_catchup_empty);

        List<String> names = new ArrayList<>();
        for (Channel channel : MasterMindsApp.getLiveChannels()) {
            // Only channels whose tv_archive is 1 are offered; any other value is skipped.
            if (channel.getTv_archive() == 1) {
                channels.add(channel);
                names.add(channel.getName());
            }
        }
        channelListView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
        channelListView.setOnItemClickListener((parent, view, position, id) -> loadProgrammes(channels.get(position)));
        programmeListView.setOnItemClickListener((parent, view, position, id) -> play(programmes.get(position)));
        // The empty string clears the message when at least one channel has an archive.
        emptyText.setText(channels.isEmpty() ? getString(R.string.catchup_no_channels) : "");
    }

    /**
     * Asks the panel for the channel's full EPG (get_simple_data_table) and lists the archived
     * programmes.
     */
    public void loadProgrammes(Channel channel) {
        selectedChannel = channel;
        // Uses the saved user's host and credentials; Retrofit runs the callback on the main
        // thread, so it can update the views directly.
        RetroClass.getAPIService(user.getHost_url())
                .getFullEpg(user.getUsername(), user.getPassword(), "" + channel.getStream_id())
                .enqueue(new Callback<ReplyEpg>() {
                    @Override
                    public void onResponse(Call<ReplyEpg> call, Response<ReplyEpg> response) {
                        // If another channel was tapped since this request went out, the reply is
                        // dropped, so a slow reply cannot overwrite the newer list.
                        if (channel != selectedChannel) {
                            return;
                        }
                        if (response.body() == null || response.body().getEpg_listings() == null) {
                            // A missing body or listing list shows the same error toast as a
                            // network failure; the null throwable is never read.
                            onFailure(call, null);
                            return;
                        }
                        List<EpgListing> past = new ArrayList<>();
                        for (EpgListing listing : response.body().getEpg_listings()) {
                            // Listings whose has_archive is not 1 are left out, so programmes with
                            // nothing recorded never appear.
                            if (listing.getHas_archive() == 1) {
                                past.add(listing);
                            }
                        }
                        showProgrammes(past);
                    }

                    @Override
                    public void onFailure(Call<ReplyEpg> call, Throwable t) {
                        Toasty.error(CatchupCategoryActivity.this, getString(R.string.catchup_epg_error)).show();
                    }
                });
    }

    private void showProgrammes(List<EpgListing> past) {
        // Swapped before the new adapter is set, so a tap on a new row reads the matching listing.
        programmes = past;
        List<String> rows = new ArrayList<>();
        for (EpgListing listing : past) {
            // "2026-12-15 10:00:00" shows as "2026-12-15 10:00".
            rows.add(listing.getStart().substring(0, 16) + "  " + listing.getTitle());
        }
        programmeListView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, rows));
        emptyText.setText(past.isEmpty() ? getString(R.string.catchup_no_programmes) : "");
    }

    /**
     * Opens the player on {host_url}timeshift/{user}/{pass}/{minutes}/{yyyy-MM-dd:HH-mm}/{stream_id}.ts.
     */
    public void play(EpgListing listing) {
        // Duration in whole minutes from second timestamps: a programme whose stop is 5400 seconds
        // after its start gives 90, and leftover seconds are dropped.
        long minutes = (Long.parseLong(listing.getStop_timestamp()) - Long.parseLong(listing.getStart_timestamp())) / 60L;
        // The panel's own wall-clock "start" text, "2026-12-15 10:00:00" as "2026-12-15:10-00".
        String start = listing.getStart().substring(0, 16).replace(':', '-').replace(' ', ':');
        Intent intent = new Intent(this, PlayerCatchupExoActivity.class);
        // The stream id comes from selectedChannel, the channel whose programmes are on screen.
        intent.putExtra("path", user.getHost_url() + "timeshift/" + user.getUsername() + "/" + user.getPassword() + "/"
                + minutes + "/" + start + "/" + selectedChannel.getStream_id() + ".ts");
        startActivity(intent);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so full screen is applied again after returning from the player.
        Utils.FullScreenCall(this);
    }
}
