/*
 * The fragment owns at most one ExoPlayer and binds it to playerView whenever both exist. url
 * keeps the last requested stream, so a play() made before the view existed is replayed from
 * onViewCreated.
 */
package com.norlabex.cat.dog.player.players;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.ui.StyledPlayerView;

/**
 * The in-app player: an ExoPlayer shown in a StyledPlayerView. play() before the fragment is
 * attached keeps the URL and starts it when the view exists. The player is released in onStop
 * and onDestroyView; the next play() builds a new one.
 */
public class ExtendExoplayerFragment extends Fragment {
    private ExoPlayer player;
    private StyledPlayerView playerView;
    private String url;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        playerView = new StyledPlayerView(inflater.getContext());
        // player is still null on first creation; play() binds it once it is built.
        playerView.setPlayer(player);
        return playerView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Skipped when a player already exists, so a stream started after attach is not restarted.
        if (url != null && player == null) {
            play(url);
        }
    }

    /** Plays url from its start, building the player on first use. */
    public void play(String url) {
        this.url = url;
        // Without a context no player can be built, so the call only records url.
        if (getContext() == null) {
            return;
        }
        if (player == null) {
            player = new ExoPlayer.Builder(requireContext()).build();
            if (playerView != null) {
                playerView.setPlayer(player);
            }
        }
        // An existing player only swaps its media item, so switching streams needs no rebuild.
        player.setMediaItem(MediaItem.fromUri(url));
        player.prepare();
        player.setPlayWhenReady(true);
    }

    /** Stops playback and frees the player; nothing happens when there is none. */
    public void releasePlayer() {
        if (player != null) {
            if (playerView != null) {
                // Unbound first, so the view never holds a released player.
                playerView.setPlayer(null);
            }
            player.release();
            player = null;
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        releasePlayer();
    }

    @Override
    public void onDestroyView() {
        releasePlayer();
        // Cleared after the release, so a later play() builds a player without binding it to the
        // discarded view.
        playerView = null;
        super.onDestroyView();
    }
}
