/*
 * A shared stateless instance that swallows long presses: it does nothing and returns true to
 * consume them.
 */
package app.home.listeners;

import android.view.View;

public final class ActivityLongClickNoopListener implements View.OnLongClickListener {

    public static final ActivityLongClickNoopListener INSTANCE = new ActivityLongClickNoopListener();

    @Override
    public final boolean onLongClick(View v) {
        return true;
    }
}
