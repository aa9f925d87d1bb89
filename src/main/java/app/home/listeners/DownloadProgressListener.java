/*
 * Turns download progress callbacks into a percentage shown on the ProgressDialog passed to the
 * constructor, switching the dialog out of indeterminate mode on each update.
 */
package app.home.listeners;

import android.app.ProgressDialog;

import com.downloader.OnProgressListener;
import com.downloader.Progress;

public final class DownloadProgressListener implements
        OnProgressListener {

    public final ProgressDialog dialog;

    @Override
    public void onProgress(Progress progress) {
        this.dialog.setIndeterminate(false);
        this.dialog.setMax(100);
        // Multiplying by 100L before dividing keeps the integer percentage from truncating to
        // zero; for example, 512 of 2048 bytes gives 51200 / 2048 = 25.
        this.dialog.setProgress((int) ((progress.currentBytes * 100L) / progress.totalBytes));
    }

    public DownloadProgressListener(ProgressDialog progressDialog) {
        this.dialog = progressDialog;
    }

}
