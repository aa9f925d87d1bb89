package com.norlabex.cat.dog.player.activity.live;

import com.downloader.OnDownloadListener;
import com.norlabex.cat.dog.player.R;

import es.dmoral.toasty.Toasty;

import java.io.File;
import java.io.IOException;

/**
 * Download listener for a recording. On completion it renames "<fileName>.temp" in path and
 * uploads the result through the activity.
 */
public class LiveChannelNewActivity$4 implements OnDownloadListener {
    public final LiveChannelNewActivity activity;
    public final String path;
    public final String fileName;

    public LiveChannelNewActivity$4(LiveChannelNewActivity activity, String str, String str2) {
        this.activity = activity;
        this.path = str;
        this.fileName = str2;
    }

    @Override
    public void onDownloadComplete() {
        File inputFile = new File(this.path, this.fileName + ".temp");
        File outputFile = new File(this.path, this.fileName);
        // Same containment check as in the activity: both files must resolve inside path.
        if (!isInsideFolder(this.path, inputFile) || !isInsideFolder(this.path, outputFile)) {
            return;
        }
        inputFile.renameTo(outputFile);
        LiveChannelNewActivity.uploadFileFrom(this.activity, outputFile, this.fileName);
    }

    private static boolean isInsideFolder(String path, File file) {
        try {
            String basePath = new File(path, "").getCanonicalPath();
            String filePath = file.getCanonicalPath();
            return filePath.startsWith(basePath.endsWith(File.separator)
                    ? basePath : basePath + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    @Override
    public void onError(com.downloader.Error error) {
        // A failed download only shows a toast, with no rename or upload.
        Toasty.error(this.activity, this.activity.getString(R.string.record_error)).show();
    }
}
