/*
 * Shared no-op start-or-resume callback for downloads; its one instance ignores download starts
 * and resumes.
 */
package app.home.listeners;

import com.downloader.OnStartOrResumeListener;

public final class HomeTVStartListener implements OnStartOrResumeListener {

    public static final HomeTVStartListener INSTANCE = new HomeTVStartListener();

    @Override
    public final void onStartOrResume() {

    }
}
