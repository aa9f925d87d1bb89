/*
 * A shared instance for the download pause callback; a pause triggers no action.
 */
package app.home.listeners;

import com.downloader.OnPauseListener;

public final class SlideDownloadPauseListener implements OnPauseListener {

    public static final SlideDownloadPauseListener INSTANCE = new SlideDownloadPauseListener();

    @Override
    public final void onPause() {
    }
}
