/*
 * Receives PRDownloader progress callbacks and turns each byte count into a step on the dialog
 * passed in at construction. The first update switches the dialog from spinning to a fixed bar.
 */
package app.home.listeners;

import android.app.ProgressDialog;

import com.downloader.OnProgressListener;
import com.downloader.Progress;

/**
 * Shows download progress as a 0–100 percentage on a progress dialog.
 */
public final class NewDownloadProgressListener implements OnProgressListener {

    public final ProgressDialog dialog;

    @Override
    public final void onProgress(Progress progress) {
        // Set again on every callback; after the first update it changes nothing.
        dialog.setIndeterminate(false);
        // A maximum of 100 makes the value below a whole percentage.
        dialog.setMax(100);
        // Multiplying before dividing keeps precision. For example, 512 of 2048 bytes gives 25.
        // This expects totalBytes to be positive.
        dialog.setProgress((int) ((progress.currentBytes * 100) / progress.totalBytes));
    }

    public NewDownloadProgressListener(ProgressDialog dialog) {
        this.dialog = dialog;
    }
}
