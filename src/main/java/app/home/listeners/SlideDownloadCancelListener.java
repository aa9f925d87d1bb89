/*
 * A shared instance for the download cancel callback; a cancellation is accepted and nothing
 * happens.
 */
package app.home.listeners;

import com.downloader.OnCancelListener;

public final class SlideDownloadCancelListener implements OnCancelListener {

    public static final SlideDownloadCancelListener INSTANCE = new SlideDownloadCancelListener();

    @Override
    public final void onCancel() {

    }
}
