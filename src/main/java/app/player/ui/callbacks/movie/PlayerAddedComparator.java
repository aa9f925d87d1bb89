/*
 * Exposes a single reusable comparator that sorts Movie objects by added value, highest first.
 */
package app.player.ui.callbacks.movie;

import com.norlabex.cat.dog.player.model.Movie;

import java.util.Comparator;

// Sorts movies by date added, newest first.
public final class PlayerAddedComparator implements Comparator<Movie> {
    public static final PlayerAddedComparator instance = new PlayerAddedComparator();

    @Override
    public int compare(Movie movie, Movie otherMovie) {
        // Comparing otherMovie to movie reverses the order: with added 2 and 8, 8 is placed first.
        return otherMovie.getAdded().compareTo(movie.getAdded());
    }
}
