package app.player.ui.callbacks.movie;

import com.norlabex.cat.dog.player.activity.movie.ListMoviesActivity;
import com.norlabex.cat.dog.player.model.Movie;

import java.util.Comparator;

// Sorts movies by date added, newest first.
public final class MoviesAddedComparator implements Comparator {
    public static final MoviesAddedComparator instance = new MoviesAddedComparator();

    @Override // java.util.Comparator
    public int compare(Object obj, Object obj2) {
        Movie movie = (Movie) obj;
        Movie movie1 = (Movie) obj2;
        int v = ListMoviesActivity.sortOrder;
        // The reversed comparison puts the latest added value first. A stateless shared instance
        // is enough.
        return movie1.getAdded().compareTo(movie.getAdded());
    }
}
