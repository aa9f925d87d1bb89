package app.player.ui.callbacks.movie;

import com.norlabex.cat.dog.player.model.Movie;

import java.util.Comparator;

// Sorts movies by date added, newest first.
public final class PlayerNewestFirstComparator implements Comparator<Movie> {
    public static final PlayerNewestFirstComparator instance = new PlayerNewestFirstComparator();

    @Override
    public int compare(Movie movie, Movie otherMovie) {
        // The compare order is reversed, so the latest added movie sorts first. Both arguments
        // must be Movie instances.
        return otherMovie.getAdded().compareTo(movie.getAdded());
    }
}
