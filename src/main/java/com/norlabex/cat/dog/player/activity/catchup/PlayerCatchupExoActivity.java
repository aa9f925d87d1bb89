/*
 * Hosts a new ExtendExoplayerFragment in catchup_frame and hands it the "path" extra. onCreate
 * only queues the fragment transaction, and onStart starts playback, so play is called only once
 * the fragment is attached.
 */
package com.norlabex.cat.dog.player.activity.catchup;

import android.os.Bundle;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import com.norlabex.cat.dog.player.R;
import com.norlabex.cat.dog.player.players.ExtendExoplayerFragment;
import com.norlabex.cat.dog.player.utils.Utils;

/**
 * Plays the stream or file of extra "path" full screen (a catch-up programme or a recording).
 */
public class PlayerCatchupExoActivity extends AppCompatActivity {
    public ExtendExoplayerFragment playerFragment;
    public String path;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the screen on for as long as this activity is shown.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_player_catchup);
        // Without the extra, path stays null and is passed to play unchanged.
        path = getIntent().getStringExtra("path");
        playerFragment = new ExtendExoplayerFragment();
        getSupportFragmentManager().beginTransaction().replace(R.id.catchup_frame, playerFragment).commit();
    }

    /**
     * The fragment is attached by now (super.onStart runs the pending transaction), so playback
     * starts here, and again after each return to the screen.
     */
    @Override
    public void onStart() {
        super.onStart();
        playerFragment.play(path);
    }

    @Override
    public void onResume() {
        super.onResume();
        Utils.FullScreenCall(this);
    }
}
