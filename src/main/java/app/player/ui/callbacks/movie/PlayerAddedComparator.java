package app.player.ui.callbacks.movie;

import com.norlabex.cat.dog.player.activity.movie.MoviePlayerActivity;
import com.norlabex.cat.dog.player.model.Movie;

import java.util.Comparator;

// Sorts movies by date added, newest first.
public final class PlayerAddedComparator implements Comparator {
    public static final PlayerAddedComparator instance = new PlayerAddedComparator();

    @Override // java.util.Comparator
    public int compare(Object obj, Object obj2) {
        Movie movie = (Movie) obj;
        Movie movie1 = (Movie) obj2;
        int i = MoviePlayerActivity.currentIndex;
        // The second movie is compared to the first, so the newest comes first. Each element must
        // be a Movie.
        return movie1.getAdded().compareTo(movie.getAdded());
    }
}
