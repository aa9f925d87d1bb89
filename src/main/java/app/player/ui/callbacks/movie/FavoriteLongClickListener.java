/*
 * Turns a long press on a list item into a call to the activity's setFavoris, passing the adapter
 * position.
 */
package app.player.ui.callbacks.movie;

import android.view.View;
import android.widget.AdapterView;

import com.norlabex.cat.dog.player.activity.movie.ListMoviesActivity;

public final class FavoriteLongClickListener implements AdapterView.OnItemLongClickListener {
    public final ListMoviesActivity activity;

    public FavoriteLongClickListener(ListMoviesActivity listMoviesActivity) {
        this.activity = listMoviesActivity;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        activity.setFavoris(position);
        // Returning true consumes the long press, so no normal item click is delivered for the
        // same touch.
        return true;
    }
}
