// Stand-in for PRDownloader (artifact com.mindorks.android:prdownloader, not served here).
// A stand-in written for this app, not the library's code.
package com.downloader;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * One download: url is saved as dirPath/fileName + ".temp" (the file keeps that name; the callers
 * rename it). The transfer runs on its own thread; every listener is called on the main thread.
 */
public class DownloadRequest {

    /** Least time between two progress reports, in milliseconds. */
    private static final long PROGRESS_INTERVAL_MS = 100;

    private final String url;

    private final String dirPath;

    private final String fileName;

    private OnStartOrResumeListener onStartOrResumeListener;

    private OnPauseListener onPauseListener;

    private OnCancelListener onCancelListener;

    private OnProgressListener onProgressListener;

    private Handler mainHandler;

    private volatile boolean paused;

    private volatile HttpURLConnection connection;

    DownloadRequest(String url, String dirPath, String fileName) {
        this.url = url;
        this.dirPath = dirPath;
        this.fileName = fileName;
    }

    public DownloadRequest setOnStartOrResumeListener(OnStartOrResumeListener listener) {
        this.onStartOrResumeListener = listener;
        return this;
    }

    public DownloadRequest setOnPauseListener(OnPauseListener listener) {
        this.onPauseListener = listener;
        return this;
    }

    /** Kept for the API; this stand-in has no cancel call. */
    public DownloadRequest setOnCancelListener(OnCancelListener listener) {
        this.onCancelListener = listener;
        return this;
    }

    public DownloadRequest setOnProgressListener(OnProgressListener listener) {
        this.onProgressListener = listener;
        return this;
    }

    /**
     * Starts the transfer on a background thread and returns the id that PRDownloader.pause takes.
     * The start listener is posted to the main thread first.
     */
    public int start(OnDownloadListener listener) {
        mainHandler = new Handler(Looper.getMainLooper());
        PRDownloaderConfig config = PRDownloader.config();
        int downloadId = PRDownloader.register(this);
        OnStartOrResumeListener startListener = onStartOrResumeListener;
        if (startListener != null) {
            mainHandler.post(startListener::onStartOrResume);
        }
        Thread thread = new Thread(() -> transfer(downloadId, config, listener), "PRDownloader-" + downloadId);
        thread.setDaemon(true);
        thread.start();
        return downloadId;
    }

    /** Stops the transfer; closing the connection also ends a read that is waiting for data. */
    void pause() {
        paused = true;
        HttpURLConnection c = connection;
        if (c != null) {
            c.disconnect();
        }
    }

    private void transfer(int downloadId, PRDownloaderConfig config, OnDownloadListener listener) {
        File temp = new File(dirPath, fileName + ".temp");
        String failure = null;
        try {
            // Each start writes the temp file from byte zero with no Range request, unlike
            // PRDownloader, which resumes a paused download from the bytes already saved.
            HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
            connection = c;
            c.setConnectTimeout(config.connectTimeout);
            c.setReadTimeout(config.readTimeout);
            if (!paused) {
                long total = c.getContentLengthLong();
                new File(dirPath).mkdirs();
                // getInputStream throws for an HTTP error.
                try (InputStream in = c.getInputStream(); OutputStream out = new FileOutputStream(temp)) {
                    copy(in, out, total);
                }
            }
        } catch (IOException e) {
            if (!paused) {
                failure = e.toString();
            }
        } finally {
            PRDownloader.unregister(downloadId);
            HttpURLConnection c = connection;
            if (c != null) {
                c.disconnect();
            }
        }
        // The file is closed here, so the listeners may rename it.
        if (failure != null) {
            Error error = new Error(failure);
            mainHandler.post(() -> listener.onError(error));
        } else if (paused) {
            OnPauseListener pauseListener = onPauseListener;
            if (pauseListener != null) {
                mainHandler.post(pauseListener::onPause);
            }
        } else {
            // The finished file stays at the .temp path, unlike PRDownloader, which renames it to
            // fileName before calling onDownloadComplete.
            mainHandler.post(listener::onDownloadComplete);
        }
    }

    /** Copies until the end of the stream or a pause, reporting progress at most every 100 ms. */
    private void copy(InputStream in, OutputStream out, long total) throws IOException {
        byte[] buffer = new byte[8192];
        long current = 0;
        long lastReport = 0;
        int n;
        while (!paused && (n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
            current += n;
            long now = System.nanoTime() / 1_000_000;
            if (now - lastReport >= PROGRESS_INTERVAL_MS) {
                lastReport = now;
                reportProgress(current, total);
            }
        }
        if (!paused) {
            reportProgress(current, total);
        }
    }

    private void reportProgress(long current, long total) {
        OnProgressListener progressListener = onProgressListener;
        if (progressListener != null) {
            Progress progress = new Progress(current, total);
            mainHandler.post(() -> progressListener.onProgress(progress));
        }
    }
}
