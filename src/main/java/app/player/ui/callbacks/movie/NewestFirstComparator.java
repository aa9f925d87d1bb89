package app.player.ui.callbacks.movie;

import com.norlabex.cat.dog.player.model.Movie;

import java.util.Comparator;

// Sorts movies by date added, newest first.
public final class NewestFirstComparator implements Comparator<Movie> {
    public static final NewestFirstComparator instance = new NewestFirstComparator();

    @Override
    public int compare(Movie movie, Movie otherMovie) {
        // The arguments are swapped, so later added values sort first.
        return otherMovie.getAdded().compareTo(movie.getAdded());
    }
}
