/*
 * Shared no-op start-or-resume callback for recordings; its one instance ignores download starts
 * and resumes.
 */
package app.listeners;

import com.downloader.OnStartOrResumeListener;

public final class LiveChannelStartListener implements OnStartOrResumeListener {

    public static final LiveChannelStartListener INSTANCE = new LiveChannelStartListener();

    @Override
    public final void onStartOrResume() {

    }
}
