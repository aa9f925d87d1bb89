package com.norlabex.cat.dog.player.activity.catchup;

import android.os.Bundle;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import com.norlabex.cat.dog.player.R;
import com.norlabex.cat.dog.player.players.ExtendExoplayerFragment;
import com.norlabex.cat.dog.player.utils.Utils;

/**
 * Plays the stream or file of extra "path" full screen (a catch-up programme or a recording).
 * Extra "is_record" tells a recording; playback is the same for both.
 */
public class PlayerCatchupExoActivity extends AppCompatActivity {
    public ExtendExoplayerFragment playerFragment;
    public String path;
    public boolean isRecord;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_player_catchup);
        path = getIntent().getStringExtra("path");
        isRecord = getIntent().getBooleanExtra("is_record", false);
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
        if (path != null) {
            playerFragment.play(path);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        Utils.FullScreenCall(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        playerFragment.releasePlayer();
    }
}
