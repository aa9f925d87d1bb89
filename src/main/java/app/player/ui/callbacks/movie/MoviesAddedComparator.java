/*
 * Holds one stateless comparator, shared through instance, that orders movies by added value in
 * descending order.
 */
package app.player.ui.callbacks.movie;

import com.norlabex.cat.dog.player.model.Movie;

import java.util.Comparator;

// Sorts movies by date added, newest first.
public final class MoviesAddedComparator implements Comparator<Movie> {
    public static final MoviesAddedComparator instance = new MoviesAddedComparator();

    @Override
    public int compare(Movie movie, Movie otherMovie) {
        // Swapping the arguments gives a descending order: with added 3 and 7, 7 comes first.
        return otherMovie.getAdded().compareTo(movie.getAdded());
    }
}
