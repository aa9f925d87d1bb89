/*
 * Click handler for the record dialog that saves a live channel stream to a file for a fixed time.
 * It first checks that a file name and a duration were typed. It then downloads the channel's URL
 * into a folder under Downloads named by the CUSTOMER string and schedules a pause once the
 * duration expires. The pause callback hands the file to the activity's renameAndUpload.
 */
package app.listeners;

import android.os.Environment;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;

import com.downloader.PRDownloader;
import com.downloader.PRDownloaderConfig;
import com.norlabex.cat.dog.player.activity.live.LiveChannelNewActivity;
import com.ftsol.k.media.R;

import es.dmoral.toasty.Toasty;

public final class LiveChannelRecordClickListener implements View.OnClickListener {

    public final LiveChannelNewActivity activity;
    public final int channelIndex;

    public LiveChannelRecordClickListener(LiveChannelNewActivity activity, int channelIndex) {
        this.activity = activity;
        this.channelIndex = channelIndex;
    }

    @Override
    public final void onClick(View view) {
        // Both fields must be filled; the name is checked first, so an empty name gets a warning
        // before the duration is looked at.
        if (TextUtils.isEmpty(activity.fileNameText.getText())) {
            Toasty.warning(activity, activity.getString(R.string.enter_file_name)).show();
        } else if (TextUtils.isEmpty(activity.timeText.getText())) {
            Toasty.error(activity, activity.getString(R.string.error_duration)).show();
        } else {
            Toasty.success(activity, activity.getString(R.string.record_started)).show();
            // channelIndex is fixed when the listener is built, so the stream recorded is the
            // channel chosen when the dialog opened.
            String url = activity.channels.get(channelIndex).getUrl(activity.user);
            // The typed name gets a .ts extension, so typing news produces news.ts.
            String fileName = activity.fileNameText.getText().toString() + ".ts";
            String dirPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath() + "/" + activity.getString(R.string.CUSTOMER);
            // duration is entered in minutes
            int time = Integer.valueOf(activity.timeText.getText().toString()) * 1000 * 60;
            // The duration field must hold a whole number of minutes, since any other text makes
            // Integer.valueOf throw.
            PRDownloaderConfig config;
            config = PRDownloaderConfig.newBuilder()
                    .setReadTimeout(30_000)
                    .setConnectTimeout(30_000)
                    .build();
            // The downloader is initialized again for each recording, with 30-second read and
            // connect timeouts.
            PRDownloader.initialize(activity.getApplicationContext(), config);
            int downloadId = PRDownloader.download(url, dirPath, fileName)
                    .build()
                    .setOnStartOrResumeListener(LiveChannelStartListener.INSTANCE)
                    .setOnPauseListener(() -> activity.renameAndUpload(dirPath, fileName))
                    .setOnCancelListener(LiveCancelNoOpListener.INSTANCE)
                    .setOnProgressListener(LiveChannelProgressListener.INSTANCE)
                    .start(new LiveChannelNewActivity.RecordListener(activity, dirPath, fileName));
            // the recording is stopped by pausing the download once the duration has passed
            Handler handler = new Handler();
            // The delay is in milliseconds, so 5 minutes gives 5 * 1000 * 60 = 300000. The
            // no-argument Handler posts to the calling thread's looper.
            handler.postDelayed(new PauseDownloadRunnable(downloadId), time);
            // The dialog closes once recording is set up, while the download keeps running until
            // the scheduled pause.
            activity.alertDialog.dismiss();
        }
    }
}
