package app.player.ui.callbacks.movie;

import com.norlabex.cat.dog.player.activity.movie.MoviePlayerActivity;
import com.norlabex.cat.dog.player.model.Movie;

import java.util.Comparator;

// Sorts movies by date added, newest first.
public final class PlayerNewestFirstComparator implements Comparator {
    public static final PlayerNewestFirstComparator instance = new PlayerNewestFirstComparator();

    @Override // java.util.Comparator
    public int compare(Object obj, Object obj2) {
        Movie movie = (Movie) obj;
        Movie movie1 = (Movie) obj2;
        int i = MoviePlayerActivity.currentIndex;
        // The compare order is reversed, so the latest added movie sorts first. Both arguments
        // must be Movie instances.
        return movie1.getAdded().compareTo(movie.getAdded());
    }
}
