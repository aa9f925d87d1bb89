/*
 * A shared instance for places that need a start-or-resume callback; calling it does nothing.
 */
package app.home.listeners;

import com.downloader.OnStartOrResumeListener;

public final class HomeActivityStartListener implements OnStartOrResumeListener {

    public static final HomeActivityStartListener INSTANCE = new HomeActivityStartListener();

    @Override
    public final void onStartOrResume() {

    }
}
