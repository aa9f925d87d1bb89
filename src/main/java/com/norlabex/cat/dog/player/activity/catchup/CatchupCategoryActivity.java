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

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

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
    public List<Channel> channels = new ArrayList<>();
    public List<EpgListing> programmes = new ArrayList<>();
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
            if (channel.getTv_archive() == 1) {
                channels.add(channel);
                names.add(channel.getName());
            }
        }
        channelListView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
        channelListView.setOnItemClickListener((parent, view, position, id) -> loadProgrammes(channels.get(position)));
        programmeListView.setOnItemClickListener((parent, view, position, id) -> play(programmes.get(position)));
        emptyText.setText(channels.isEmpty() ? getString(R.string.catchup_no_channels) : "");
    }

    /**
     * Asks the panel for the channel's full EPG (get_simple_data_table) and lists the programmes
     * that are archived and already over.
     */
    public void loadProgrammes(Channel channel) {
        selectedChannel = channel;
        RetroClass.getAPIService(user.getHost_url())
                .getFullEpg(user.getUsername(), user.getPassword(), "" + channel.getStream_id())
                .enqueue(new Callback<ReplyEpg>() {
                    @Override
                    public void onResponse(Call<ReplyEpg> call, Response<ReplyEpg> response) {
                        if (channel != selectedChannel) {
                            return;
                        }
                        List<EpgListing> past = new ArrayList<>();
                        ReplyEpg reply = response.body();
                        if (reply != null && reply.getEpg_listings() != null) {
                            long now = System.currentTimeMillis() / 1000L;
                            for (EpgListing listing : reply.getEpg_listings()) {
                                if (listing.getHas_archive() == 1 && seconds(listing.getStop_timestamp()) <= now) {
                                    past.add(listing);
                                }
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
        programmes = past;
        List<String> rows = new ArrayList<>();
        for (EpgListing listing : past) {
            String start = listing.getStart() == null ? "" : listing.getStart();
            // "2026-12-15 10:00:00" shows as "2026-12-15 10:00".
            rows.add((start.length() >= 16 ? start.substring(0, 16) : start) + "  " + listing.getTitle());
        }
        programmeListView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, rows));
        emptyText.setText(past.isEmpty() ? getString(R.string.catchup_no_programmes) : "");
    }

    /**
     * Opens the player on {host_url}timeshift/{user}/{pass}/{minutes}/{yyyy-MM-dd:HH-mm}/{stream_id}.ts.
     */
    public void play(EpgListing listing) {
        String url = getTimeshiftUrl(user, selectedChannel, listing);
        if (url == null) {
            Toasty.error(this, getString(R.string.catchup_epg_error)).show();
            return;
        }
        Intent intent = new Intent(this, PlayerCatchupExoActivity.class);
        intent.putExtra("is_record", false);
        intent.putExtra("path", url);
        startActivity(intent);
    }

    /**
     * The length comes from the timestamps; the start is the panel's own wall-clock "start" text,
     * reformatted, so no time zone is applied. Null when the listing's times cannot be read.
     */
    public static String getTimeshiftUrl(User user, Channel channel, EpgListing listing) {
        long minutes = (seconds(listing.getStop_timestamp()) - seconds(listing.getStart_timestamp())) / 60L;
        SimpleDateFormat in = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        SimpleDateFormat out = new SimpleDateFormat("yyyy-MM-dd:HH-mm", Locale.US);
        in.setTimeZone(TimeZone.getTimeZone("UTC"));
        out.setTimeZone(TimeZone.getTimeZone("UTC"));
        if (minutes <= 0 || listing.getStart() == null) {
            return null;
        }
        String start;
        try {
            start = out.format(in.parse(listing.getStart()));
        } catch (ParseException e) {
            return null;
        }
        return user.getHost_url() + "timeshift/" + user.getUsername() + "/" + user.getPassword() + "/"
                + minutes + "/" + start + "/" + channel.getStream_id() + ".ts";
    }

    private static long seconds(String timestamp) {
        if (timestamp == null) {
            return 0L;
        }
        try {
            return Long.parseLong(timestamp.trim());
        } catch (NumberFormatException e) {
            return 0L;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        Utils.FullScreenCall(this);
    }
}
