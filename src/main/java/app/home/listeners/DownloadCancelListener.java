package app.home.listeners;

import com.downloader.OnCancelListener;

/**
 * Stateless, so the one shared instance can serve every download.
 */
public final class DownloadCancelListener implements
        OnCancelListener {

    public static final DownloadCancelListener instance = new DownloadCancelListener();

    @Override
    public void onCancel() {
        // Cancelling a download needs no handling here.
    }

}
