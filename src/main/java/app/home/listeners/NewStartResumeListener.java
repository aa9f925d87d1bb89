/*
 * A shared instance for places that need a start-or-resume callback; calling it does nothing.
 */
package app.home.listeners;

import com.downloader.OnStartOrResumeListener;

public final class NewStartResumeListener implements OnStartOrResumeListener {

    public static final NewStartResumeListener INSTANCE = new NewStartResumeListener();

    @Override
    public final void onStartOrResume() {

    }
}
