/*
 * Holds one shared comparator that orders Movie objects by their added value, largest first.
 */
package app.player.ui.callbacks.movie;

import com.norlabex.cat.dog.player.model.Movie;

import java.util.Comparator;

// Sorts movies by date added, newest first.
public final class DetailsNewestFirstComparator implements Comparator<Movie> {
    public static final DetailsNewestFirstComparator instance = new DetailsNewestFirstComparator();

    @Override
    public int compare(Movie movie, Movie otherMovie) {
        // Swapping the arguments reverses the order: with added 5 and 9, the result is positive,
        // so 9 sorts first.
        return otherMovie.getAdded().compareTo(movie.getAdded());
    }
}
