/*
 * Touch listener that always returns false. The event is not consumed and the view goes on to
 * handle it normally.
 */
package app.listeners;

import android.view.MotionEvent;
import android.view.View;

public final class LiveNoOpTouchListener implements View.OnTouchListener {
    public static final LiveNoOpTouchListener INSTANCE = new LiveNoOpTouchListener();

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        return false;
    }
}
