/*
 * Shared no-op pause callback for downloads; its single instance ignores every pause event.
 */
package app.home.listeners;

import com.downloader.OnPauseListener;

public final class HomePauseListener implements OnPauseListener {

    public static final HomePauseListener INSTANCE = new HomePauseListener();

    @Override
    public final void onPause() {

    }
}
