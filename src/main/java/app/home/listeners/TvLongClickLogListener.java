package app.home.listeners;

import android.util.Log;
import android.view.View;

/**
 * A shared instance that logs a fixed error-level message tagged long_movie on each long press,
 * then consumes the press by returning true.
 */
public final class TvLongClickLogListener implements View.OnLongClickListener {

    public static final TvLongClickLogListener INSTANCE = new TvLongClickLogListener();

    @Override
    public final boolean onLongClick(View v) {
        Log.e("long_movie", "long");
        return true;
    }
}
