/*
 * Resolves the movie from the intent's two positions against the shared in-memory lists. It then
 * fills in the movie's name, rating and cover, and hands the play button to
 * PlayerChoiceDialogListener. It also writes the movie's position into the static
 * MoviePlayerActivity.currentIndex, which is how the player screen later finds the same movie. The
 * urlHelper and categoryId fields stay on this activity, which is the object passed to that
 * listener.
 */
package com.norlabex.cat.dog.player.activity.movie;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.norlabex.cat.dog.player.R;
import com.norlabex.cat.dog.player.apps.MasterMindsApp;
import com.norlabex.cat.dog.player.helper.SharedPreferenceHelper;
import com.norlabex.cat.dog.player.model.Movie;
import com.norlabex.cat.dog.player.model.UrlHelper;
import com.squareup.picasso.Picasso;

import app.player.ui.callbacks.movie.PlayerChoiceDialogListener;

/**
 * One movie: name, cover and rating, and a play button that offers the player choice
 * (PlayerChoiceDialogListener). Extras "category_pos" (index in MasterMindsApp.getVodCategories())
 * and "movie_pos" (index in MasterMindsApp.getMoviesByCategory(category id)); the latter becomes
 * MoviePlayerActivity.currentIndex for the in-app player.
 */
public class DetailsMovieActivity extends AppCompatActivity {
    /** Builds the movie's stream URL from the saved user. */
    public UrlHelper urlHelper;
    public Movie movie;
    /** Passed to MoviePlayerActivity as "category_id". */
    public int categoryId;
    public TextView nameText;
    public TextView ratingText;
    public ImageView coverImage;
    public Button playButton;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_details_movie);
        this.urlHelper = new UrlHelper(new SharedPreferenceHelper(this).getSharedPreferenceUser());
        // Both positions default to 0 when an extra is missing, which then means the first
        // category and its first movie.
        this.categoryId = MasterMindsApp.getVodCategories().get(getIntent().getIntExtra("category_pos", 0)).getCategory_id();
        int moviePos = getIntent().getIntExtra("movie_pos", 0);
        this.movie = MasterMindsApp.getMoviesByCategory(this.categoryId).get(moviePos);
        // Set here, before any player starts, because MoviePlayerActivity reads this static rather
        // than an extra; opening another details screen overwrites it.
        MoviePlayerActivity.currentIndex = moviePos;
        this.nameText = findViewById(R.id.txtName);
        this.ratingText = findViewById(R.id.txtRating);
        this.coverImage = findViewById(R.id.imgCover);
        this.playButton = findViewById(R.id.btnPlay);
        this.nameText.setText(this.movie.getName());
        // String concatenation turns the rating into text whatever its type.
        this.ratingText.setText(getString(R.string.details_rating, "" + this.movie.getRating()));
        // The default picture stays when there is no cover or Picasso refuses it.
        this.coverImage.setImageResource(R.drawable.icon_picture);
        String cover = this.movie.getStream_icon();
        if (!TextUtils.isEmpty(cover)) {
            try {
                // Picasso loads asynchronously; if the download fails, error() puts the same
                // default picture back.
                Picasso.get().load(cover).error(R.drawable.icon_picture).into(this.coverImage);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        this.playButton.setOnClickListener(new PlayerChoiceDialogListener(this));
        this.playButton.requestFocus();
    }
}
