/*
 * Picks the movie from the "category_id" extra and the static currentIndex, builds its stream URL
 * from the saved user once in onCreate, and attaches a single player fragment. Playback starts in
 * onStart with that stored URL, so each return to the screen hands the same URL to the fragment
 * again.
 */
package com.norlabex.cat.dog.player.activity.movie;

import android.os.Bundle;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import com.norlabex.cat.dog.player.R;
import com.norlabex.cat.dog.player.apps.MasterMindsApp;
import com.norlabex.cat.dog.player.helper.SharedPreferenceHelper;
import com.norlabex.cat.dog.player.model.Movie;
import com.norlabex.cat.dog.player.model.UrlHelper;
import com.norlabex.cat.dog.player.players.ExtendExoplayerFragment;

/**
 * Full-screen in-app player for the movie at currentIndex of the category "category_id"
 * (MasterMindsApp.getMoviesByCategory). It plays while the screen is started; the fragment
 * releases it when the screen stops.
 */
public class MoviePlayerActivity extends AppCompatActivity {
    /** Index of the movie in its category's list; DetailsMovieActivity sets it before this starts. */
    public static int currentIndex = 0;
    public ExtendExoplayerFragment playerFragment = new ExtendExoplayerFragment();
    public Movie movie;
    public String url;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Full screen and keep-screen-on are set before the layout is inflated and hold for as
        // long as this window shows.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_movie_player);
        int categoryId = getIntent().getIntExtra("category_id", 0);
        // A missing extra gives category 0, and currentIndex must lie within that category's list.
        this.movie = MasterMindsApp.getMoviesByCategory(categoryId).get(currentIndex);
        this.url = new UrlHelper(new SharedPreferenceHelper(this).getSharedPreferenceUser()).getUrl(this.movie);
        // commit only schedules the transaction; it has run by the time the activity starts.
        getSupportFragmentManager().beginTransaction().replace(R.id.frameLayout, this.playerFragment).commit();
    }

    /** The fragment's view exists from here on. */
    @Override
    public void onStart() {
        super.onStart();
        this.playerFragment.play(this.url);
    }
}
