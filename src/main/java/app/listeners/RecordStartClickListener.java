/*
 * Click handler for a recording dialog on the list screen. After checking that a file name and a
 * duration were entered, it downloads the stream of the channel at position into a folder under
 * public Downloads. It then posts a delayed task carrying the download id, and the pause callback
 * hands dirPath and fileName to renameAndUpload.
 */
package app.listeners;

import android.os.Environment;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;

import com.downloader.PRDownloader;
import com.downloader.PRDownloaderConfig;
import com.norlabex.cat.dog.player.activity.live.ListChannelLiveActivity;
import com.ftsol.k.media.R;

import es.dmoral.toasty.Toasty;

public final class RecordStartClickListener implements View.OnClickListener {

    public final ListChannelLiveActivity activity;

    public final int position;

    @Override
    public final void onClick(View view) {
        ListChannelLiveActivity listChannelLiveActivity = this.activity;
        int position = this.position;
        // The file name is checked first and the duration second. If either is empty, a toast is
        // shown and the dialog stays open.
        if (TextUtils.isEmpty(listChannelLiveActivity.fileNameView.getText())) {
            Toasty.warning(listChannelLiveActivity, listChannelLiveActivity.getString(R.string.enter_file_name)).show();
        } else if (TextUtils.isEmpty(listChannelLiveActivity.timeView.getText())) {
            Toasty.error(listChannelLiveActivity, listChannelLiveActivity.getString(R.string.error_duration)).show();
        } else {
            Toasty.success(listChannelLiveActivity, listChannelLiveActivity.getString(R.string.record_started)).show();
            String url = listChannelLiveActivity.channels.get(position).getUrl(listChannelLiveActivity.user);
            // The .ts suffix is always appended, so entering show gives show.ts.
            String fileName = listChannelLiveActivity.fileNameView.getText().toString() + ".ts";
            String absolutePath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath();
            // The target folder is the Downloads directory with the CUSTOMER string resource added
            // as a subfolder.
            String dirPath = absolutePath + "/" + listChannelLiveActivity.getString(R.string.CUSTOMER);

            // recording duration is entered in minutes, converted to milliseconds
            int minutes = Integer.valueOf(listChannelLiveActivity.timeView.getText().toString()).intValue();
            // For example, 5 minutes gives 5 * 1000 * 60 = 300000 ms.
            int delayMillis = minutes * 1000 * 60;

            // The downloader is initialized with 30-second read and connect timeouts on every
            // start, before the request is built.
            PRDownloaderConfig config = PRDownloaderConfig.newBuilder().setReadTimeout(30000).setConnectTimeout(30000).build();
            PRDownloader.initialize(listChannelLiveActivity.getApplicationContext(), config);

            int downloadId = PRDownloader.download(url, dirPath, fileName).build().
                    setOnStartOrResumeListener(ListChannelStartListener.INSTANCE).
                    setOnPauseListener(() -> listChannelLiveActivity.renameAndUpload(dirPath, fileName)).
                    setOnCancelListener(ListCancelNoOpListener.INSTANCE).
                    setOnProgressListener(ListChannelProgressListener.INSTANCE).
                    start(new ListChannelLiveActivity.RecordDownloadListener(listChannelLiveActivity, dirPath, fileName));

            // new Handler() binds to the calling thread's looper, which is the UI thread that
            // delivered the click. It runs ListPauseDownloadRunnable with this download id after
            // delayMillis. The dialog closes only after the download has been started.
            new Handler().postDelayed(new ListPauseDownloadRunnable(downloadId), delayMillis);
            listChannelLiveActivity.alertDialog.dismiss();
        }
    }

    public RecordStartClickListener(ListChannelLiveActivity listChannelLiveActivity, int position) {
        this.activity = listChannelLiveActivity;
        this.position = position;
    }

}
