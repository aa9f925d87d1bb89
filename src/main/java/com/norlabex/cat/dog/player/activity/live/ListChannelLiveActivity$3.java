package com.norlabex.cat.dog.player.activity.live;

import com.downloader.OnDownloadListener;
import com.norlabex.cat.dog.player.R;

import app.strings.Helpers;

import es.dmoral.toasty.Toasty;

import java.io.File;

/**
 * Download listener for a recording saved as "<fileName>.temp" in directory.
 */
public class ListChannelLiveActivity$3 implements OnDownloadListener {
    public final ListChannelLiveActivity activity;
    public final String directory;
    public final String fileName;

    public ListChannelLiveActivity$3(ListChannelLiveActivity activity, String str, String str2) {
        this.activity = activity;
        this.directory = str;
        this.fileName = str2;
    }

    @Override
    public void onDownloadComplete() {
        // Renamed to the final name before the upload, which deletes it only on success.
        File f = new File(this.directory, Helpers.appendAndBuild(new StringBuilder(), this.fileName, ".temp"));
        File f2 = new File(this.directory, this.fileName);
        f.renameTo(f2);
        ListChannelLiveActivity.uploadRecording(this.activity, f2, this.fileName);
    }

    @Override
    public void onError(com.downloader.Error error) {
        // On error only a toast is shown; the temporary file stays.
        Toasty.error(this.activity, this.activity.getString(R.string.record_error)).show();
    }
}
