/*
 * Runnable that pauses the download with the stored id through the downloader, which ends a timed
 * recording when posted with a delay.
 */
package app.listeners;

import com.downloader.PRDownloader;

public final class PauseDownloadRunnable implements Runnable {

    public final int downloadId;

    public PauseDownloadRunnable(int downloadId) {
        this.downloadId = downloadId;
    }

    @Override
    public final void run() {
        PRDownloader.pause(downloadId);
    }
}
