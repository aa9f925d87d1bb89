package app.player.ui.callbacks.movie;

import com.norlabex.cat.dog.player.activity.movie.ListMoviesActivity;
import com.norlabex.cat.dog.player.model.Movie;

import java.util.Comparator;

// Sorts movies by date added, newest first.
public final class ListNewestFirstComparator implements Comparator {
    public static final ListNewestFirstComparator instance = new ListNewestFirstComparator();

    @Override // java.util.Comparator
    public int compare(Object obj, Object obj2) {
        Movie movie = (Movie) obj;
        Movie movie1 = (Movie) obj2;
        int v = ListMoviesActivity.sortOrder;
        // The second argument's added value comes first, so the newest movies lead. Non-Movie
        // elements throw on the cast.
        return movie1.getAdded().compareTo(movie.getAdded());
    }
}
