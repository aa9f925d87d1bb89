/*
 * A shared instance for places that need a start-or-resume callback; calling it does nothing.
 */
package app.home.listeners;

import com.downloader.OnStartOrResumeListener;

public final class SlideStartResumeListener implements OnStartOrResumeListener {

    public static final SlideStartResumeListener INSTANCE = new SlideStartResumeListener();

    @Override
    public final void onStartOrResume() {

    }
}
