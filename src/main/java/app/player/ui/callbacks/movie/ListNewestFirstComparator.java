package app.player.ui.callbacks.movie;

import com.norlabex.cat.dog.player.model.Movie;

import java.util.Comparator;

// Sorts movies by date added, newest first.
public final class ListNewestFirstComparator implements Comparator<Movie> {
    public static final ListNewestFirstComparator instance = new ListNewestFirstComparator();

    @Override
    public int compare(Movie movie, Movie otherMovie) {
        // The second argument's added value comes first, so the newest movies lead.
        return otherMovie.getAdded().compareTo(movie.getAdded());
    }
}
