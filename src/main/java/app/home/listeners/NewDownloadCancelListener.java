/*
 * A shared instance for the download cancel callback; a cancellation is accepted and nothing
 * happens.
 */
package app.home.listeners;

import com.downloader.OnCancelListener;

public final class NewDownloadCancelListener implements OnCancelListener {

    public static final NewDownloadCancelListener INSTANCE = new NewDownloadCancelListener();

    @Override
    public final void onCancel() {

    }
}
