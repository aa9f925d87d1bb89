/*
 * Lists one category's movies by name, marks favourites, and keeps a local copy, movies, whose
 * order matches the adapter rows. loadMovies rebuilds that copy and the row texts together, and
 * setFavoris and openDetails both resolve a row position through it. Because the copy may be
 * sorted, openDetails maps a row back to the movie's position in the unsorted shared list, which
 * is what DetailsMovieActivity resolves.
 */
package com.norlabex.cat.dog.player.activity.movie;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.norlabex.cat.dog.player.R;
import com.norlabex.cat.dog.player.apps.MasterMindsApp;
import com.norlabex.cat.dog.player.helper.SharedPreferenceHelper;
import com.norlabex.cat.dog.player.model.Movie;

import app.player.ui.callbacks.movie.FavoriteLongClickListener;
import app.player.ui.callbacks.movie.MoviesAddedComparator;

import es.dmoral.toasty.Toasty;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The movies of one VOD category ("category_pos", an index in MasterMindsApp.getVodCategories()),
 * favourites marked. A long press toggles the favourite; a tap opens DetailsMovieActivity with
 * "category_pos" and "movie_pos" (the movie's index in MasterMindsApp.getMoviesByCategory(id),
 * whatever order this list shows).
 */
public class ListMoviesActivity extends AppCompatActivity {
    /** 1 lists the newest movies first (MoviesAddedComparator); any other value keeps the panel's order. */
    public static int sortOrder = 0;
    public SharedPreferenceHelper preferenceHelper;
    public int categoryPos;
    public int categoryId;
    /**
     * Row i of the list shows movies.get(i); every row position used in this class indexes this
     * list.
     */
    public List<Movie> movies = new ArrayList<>();
    public ListView movieListView;
    public ArrayAdapter<String> movieAdapter;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_list_movies);
        this.preferenceHelper = new SharedPreferenceHelper(this);
        this.categoryPos = getIntent().getIntExtra("category_pos", 0);
        this.categoryId = MasterMindsApp.getVodCategories().get(this.categoryPos).getCategory_id();
        this.movieListView = findViewById(R.id.rvMovie);
        this.movieAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<>());
        this.movieListView.setAdapter(this.movieAdapter);
        this.movieListView.setOnItemClickListener((parent, view, position, id) -> openDetails(position));
        this.movieListView.setOnItemLongClickListener(new FavoriteLongClickListener(this));
        loadMovies();
        this.movieListView.requestFocus();
    }

    /** Reads the category's movies again (in sortOrder) and refills the list. */
    public void loadMovies() {
        // A copy, so sorting never reorders the shared category list that openDetails and
        // DetailsMovieActivity index into.
        this.movies = new ArrayList<>(MasterMindsApp.getMoviesByCategory(this.categoryId));
        if (sortOrder == 1) {
            Collections.sort(this.movies, MoviesAddedComparator.instance);
        }
        List<String> names = new ArrayList<>();
        for (Movie movie : this.movies) {
            // Favourite rows get their name wrapped by the list_movies_favorite_name format; the
            // flag comes from the Movie object itself.
            names.add(movie.isIs_favorite() ? getString(R.string.list_movies_favorite_name, movie.getName()) : movie.getName());
        }
        // Clearing and refilling the same adapter keeps the ListView attached, and each call
        // redraws the rows.
        this.movieAdapter.clear();
        this.movieAdapter.addAll(names);
    }

    /** Toggles the favourite flag of the movie at this row, then stores all favourite names. */
    public void setFavoris(int position) {
        Movie movie = this.movies.get(position);
        if (!movie.isIs_favorite()) {
            // The flag is changed through MasterMindsApp by stream id; loadMovies then reads the
            // list again so the marker follows.
            MasterMindsApp.setMovieFavorite(movie.getStream_id(), true);
            Toasty.success(this, movie.getName() + getString(R.string.is_added_to_fav), Toast.LENGTH_SHORT, true).show();
        } else {
            MasterMindsApp.setMovieFavorite(movie.getStream_id(), false);
            Toasty.info(this, movie.getName() + getString(R.string.is_removed_from_fav), Toast.LENGTH_SHORT, true).show();
        }
        // All favourite names are stored at once, not just this one, so the saved set mirrors
        // MasterMindsApp after each toggle.
        this.preferenceHelper.setSharedPreferenceVodFavorite(MasterMindsApp.getFavMovieNames());
        loadMovies();
    }

    /** Opens the details of the movie at this row. */
    public void openDetails(int position) {
        Intent intent = new Intent(this, DetailsMovieActivity.class);
        intent.putExtra("category_pos", this.categoryPos);
        // indexOf finds the row's movie in the unsorted list. With sortOrder 1, row 0 may hold the
        // movie at index 7 there, and 7 is sent. A movie no longer in that list gives -1.
        intent.putExtra("movie_pos", MasterMindsApp.getMoviesByCategory(this.categoryId).indexOf(this.movies.get(position)));
        startActivity(intent);
    }
}
