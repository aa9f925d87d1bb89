package app.listeners;

import com.downloader.PRDownloader;
import com.norlabex.cat.dog.player.activity.live.ListChannelLiveActivity;

/**
 * Pauses the download with the stored id. It is the timer that ends a recording started by
 * RecordStartClickListener.
 */
public final class PauseDownloadRunnable2 implements Runnable {

    public final int downloadId;

    @Override
    public final void run() {
        int i = this.downloadId;
        int i2 = ListChannelLiveActivity.INITIAL_POS;
        PRDownloader.pause(i);
    }

    public PauseDownloadRunnable2(int i) {
        this.downloadId = i;
    }

}
