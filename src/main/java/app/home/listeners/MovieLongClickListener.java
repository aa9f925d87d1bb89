/*
 * Consumes long presses on movie views and only logs a fixed message at error level; the stateless
 * shared instance can serve any view.
 */
package app.home.listeners;

import android.util.Log;
import android.view.View;

public final class MovieLongClickListener implements
        View.OnLongClickListener {

    public static final MovieLongClickListener instance = new MovieLongClickListener();

    @Override
    public boolean onLongClick(View v) {
        Log.e("movie long", "long");
        return true;
    }

}
