/*
 * Touch listener that returns false for every event, so it never consumes touches and the view's
 * normal handling still runs.
 */
package app.listeners;

import android.view.MotionEvent;
import android.view.View;

public final class ListChannelTouchListener implements View.OnTouchListener {

    public static final ListChannelTouchListener INSTANCE = new ListChannelTouchListener();

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        return false;
    }
}
