/*
 * Download progress callback that turns a determinate progress dialog into a 0 to 100 percentage
 * bar.
 */
package app.home.listeners;

import android.app.ProgressDialog;

import com.downloader.OnProgressListener;
import com.downloader.Progress;

public final class HomeDownloadProgressListener implements OnProgressListener {

    public final ProgressDialog progressDialog;

    public HomeDownloadProgressListener(ProgressDialog progressDialog) {
        this.progressDialog = progressDialog;
    }

    @Override
    public final void onProgress(Progress progress) {
        progressDialog.setIndeterminate(false);
        progressDialog.setMax(100);
        // Bytes are multiplied before dividing. For example, 2500 of 10000 bytes gives 250000 /
        // 10000 = 25, not 0.
        progressDialog.setProgress((int) (progress.currentBytes * 100 / progress.totalBytes));
    }
}
