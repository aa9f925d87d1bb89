/*
 * Shared no-op start-or-resume callback for downloads; its one instance ignores download starts
 * and resumes.
 */
package app.listeners;

import com.downloader.OnStartOrResumeListener;

public final class ListChannelStartListener implements OnStartOrResumeListener {

    public static final ListChannelStartListener INSTANCE = new ListChannelStartListener();

    @Override
    public final void onStartOrResume() {

    }
}
