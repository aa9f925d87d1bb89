/*
 * Binds each VodCategory row with its name and a movie count, computed on every bind from the
 * movie list and favourite count last given to setMovies. The pseudo ids 2000 and 3000 come from
 * MasterMindsApp.
 */
package com.norlabex.cat.dog.player.adapter;

import android.content.Context;
import android.view.View;

import com.norlabex.cat.dog.player.R;
import com.norlabex.cat.dog.player.apps.MasterMindsApp;
import com.norlabex.cat.dog.player.model.Movie;
import com.norlabex.cat.dog.player.model.VodCategory;

import java.util.ArrayList;
import java.util.List;

/**
 * Movie categories with their movie count: 2000 (all) counts every movie, 3000 (favourites)
 * shows favCount, any other id the movies of that category.
 */
public class CategoryMovieAdapter extends RowAdapter<VodCategory> {
    /**
     * Starts empty, so every count shows 0 until setMovies is called.
     */
    private List<Movie> movies = new ArrayList<>();
    private int favCount;

    public CategoryMovieAdapter(Context context, int layoutRes, List<VodCategory> categories) {
        super(context, layoutRes, categories);
    }

    /**
     * The list object is kept as given, not copied, and the redraw makes every visible count
     * recompute.
     */
    public void setMovies(List<Movie> movies, int favCount) {
        this.movies = movies;
        this.favCount = favCount;
        notifyDataSetChanged();
    }

    @Override
    protected void bind(View row, VodCategory category) {
        setText(row, R.id.txtName, category.getCategory_name());
        setText(row, R.id.txtCount, String.valueOf(count(category.getCategory_id())));
    }

    private int count(int categoryId) {
        if (categoryId == MasterMindsApp.ALL_CATEGORY_ID) {
            return movies.size();
        }
        if (categoryId == MasterMindsApp.FAVORITE_CATEGORY_ID) {
            return favCount;
        }
        // Counts by a linear scan on each bind; with movies in categories [5, 5, 7], category 5
        // shows 2 and category 9 shows 0.
        int count = 0;
        for (Movie movie : movies) {
            if (movie.getCategory_id() == categoryId) {
                count++;
            }
        }
        return count;
    }
}
