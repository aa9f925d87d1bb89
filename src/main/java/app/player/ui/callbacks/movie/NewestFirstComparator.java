package app.player.ui.callbacks.movie;

import com.norlabex.cat.dog.player.activity.movie.DetailsMovieActivity;
import com.norlabex.cat.dog.player.model.Movie;

import java.util.Comparator;

// Sorts movies by date added, newest first.
public final class NewestFirstComparator implements Comparator {
    public static final NewestFirstComparator instance = new NewestFirstComparator();

    @Override // java.util.Comparator
    public int compare(Object obj, Object obj2) {
        Movie movie = (Movie) obj;
        Movie movie1 = (Movie) obj2;
        int i = DetailsMovieActivity.sortOrder;
        // The arguments are swapped, so later added values sort first. A non-Movie element makes
        // the cast throw.
        return movie1.getAdded().compareTo(movie.getAdded());
    }
}
