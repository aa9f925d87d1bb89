/*
 * Builds a grid of player panes in code, each with a uniquely identified frame for its player
 * fragment and a touch overlay. Three parallel lists, panes, players and urls, share the pane
 * index. createPane takes that index from panes.size() before adding to all three lists. A tap
 * passes the index to chooseChannel, and the picked channel's URL is stored under it and played.
 * onStart replays every stored URL.
 */
package com.norlabex.cat.dog.player.activity.multi;

import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.norlabex.cat.dog.player.R;
import com.norlabex.cat.dog.player.helper.SharedPreferenceHelper;
import com.norlabex.cat.dog.player.model.Channel;
import com.norlabex.cat.dog.player.model.User;
import com.norlabex.cat.dog.player.players.ExtendExoplayerFragment;
import com.norlabex.cat.dog.player.utils.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * Multi-screen: extra "num_screen" (2, 3, 4 or 6) panes, each with its own player. Tapping a pane
 * opens ChooseChannelActivity; the channel picked there plays in that pane.
 */
public class MultiActivity extends AppCompatActivity {
    public User user;
    public int numScreen;
    public LinearLayout container;
    /** Per pane: the pane, its player and the URL it plays (null until a channel is picked). */
    public List<FrameLayout> panes = new ArrayList<>();
    public List<ExtendExoplayerFragment> players = new ArrayList<>();
    public List<String> urls = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_multi);
        user = new SharedPreferenceHelper(this).getSharedPreferenceUser();
        // A missing extra gives two panes.
        numScreen = getIntent().getIntExtra("num_screen", 2);
        container = findViewById(R.id.multi_container);

        // 2 and 3 panes sit in one row, 4 and 6 in two rows.
        int rows = numScreen >= 4 ? 2 : 1;
        // Integer division: 6 gives 2 rows of 3 and 3 gives 1 row of 3; a count such as 5 would
        // give 2 rows of 2, so four panes.
        int columns = numScreen / rows;
        for (int r = 0; r < rows; r++) {
            LinearLayout row = new LinearLayout(this);
            row.setOrientation(LinearLayout.HORIZONTAL);
            // Height 0 with weight 1 splits the container height equally among the rows; the panes
            // below split the width the same way.
            container.addView(row, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));
            for (int c = 0; c < columns; c++) {
                // panes.size() is read before createPane adds to the list, so the first pane gets
                // 0, the next 1, and so on.
                row.addView(createPane(panes.size()), new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1f));
            }
        }
    }

    /**
     * A pane holds the player's frame and, above it, a transparent view that takes the taps (the
     * player's own view would take them otherwise). Tapping either opens the channel chooser.
     */
    private FrameLayout createPane(int index) {
        FrameLayout pane = new FrameLayout(this);
        // The 2-pixel padding leaves a gap between neighbouring players.
        pane.setPadding(2, 2, 2, 2);
        FrameLayout playerFrame = new FrameLayout(this);
        // Each frame needs its own id so that each replace() puts its fragment in the right pane.
        playerFrame.setId(View.generateViewId());
        pane.addView(playerFrame, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        View touch = new View(this);
        pane.addView(touch, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        // The lambda captures this pane's index, fixed at creation.
        View.OnClickListener chooser = v -> chooseChannel(index);
        pane.setOnClickListener(chooser);
        touch.setOnClickListener(chooser);

        ExtendExoplayerFragment player = new ExtendExoplayerFragment();
        getSupportFragmentManager().beginTransaction().replace(playerFrame.getId(), player).commit();
        panes.add(pane);
        players.add(player);
        // All three lists grow together, so index i refers to the same pane in each.
        urls.add(null);
        return pane;
    }

    /**
     * Shows the chooser; its SelectChannel callback plays the picked channel in pane index.
     */
    public void chooseChannel(int index) {
        ChooseChannelActivity chooser = ChooseChannelActivity.newInstance(user);
        // The index travels in the callback, so the chooser does not need to know which pane
        // asked.
        chooser.setSelectChannelListener(channel -> playChannel(index, channel));
        chooser.show(getSupportFragmentManager(), "choose_channel");
    }

    public void playChannel(int index, Channel channel) {
        String url = channel.getUrl(user);
        // Stored before playing so onStart can restart this channel when the screen returns.
        urls.set(index, url);
        players.get(index).play(url);
    }

    /**
     * Playback restarts on each return to the screen (the fragments release the players when it stops).
     */
    @Override
    public void onStart() {
        super.onStart();
        for (int i = 0; i < players.size(); i++) {
            // Panes that never got a channel are skipped.
            if (urls.get(i) != null) {
                players.get(i).play(urls.get(i));
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        Utils.FullScreenCall(this);
    }
}
