package app.player.ui.callbacks.movie;

import com.norlabex.cat.dog.player.activity.movie.DetailsMovieActivity;
import com.norlabex.cat.dog.player.model.Movie;

import java.util.Comparator;

// Sorts movies by date added, newest first.
public final class DetailsNewestFirstComparator implements Comparator {
    public static final DetailsNewestFirstComparator instance = new DetailsNewestFirstComparator();

    @Override // java.util.Comparator
    public int compare(Object obj, Object obj2) {
        Movie movie = (Movie) obj;
        Movie movie1 = (Movie) obj2;
        int i = DetailsMovieActivity.sortOrder;
        // Comparing the second movie to the first gives descending order. Every element must be a
        // Movie.
        return movie1.getAdded().compareTo(movie.getAdded());
    }
}
