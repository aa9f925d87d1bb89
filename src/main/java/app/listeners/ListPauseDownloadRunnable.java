/*
 * Carries a single download id, so the pause can be posted to run later without any other state.
 */
package app.listeners;

import com.downloader.PRDownloader;

/**
 * Pauses the download with the stored id. It is the timer that ends a recording started by
 * RecordStartClickListener.
 */
public final class ListPauseDownloadRunnable implements Runnable {

    public final int downloadId;

    @Override
    public final void run() {
        // Pauses rather than cancels, so the download can be resumed.
        PRDownloader.pause(downloadId);
    }

    public ListPauseDownloadRunnable(int downloadId) {
        this.downloadId = downloadId;
    }

}
