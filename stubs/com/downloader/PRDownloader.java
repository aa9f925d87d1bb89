// Stand-in for PRDownloader (artifact com.mindorks.android:prdownloader, not served here).
// A stand-in written for this app, not the library's code: a small HTTP downloader
// (HttpURLConnection on a background thread, callbacks on the main Looper).
package com.downloader;

import android.content.Context;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Entry point: initialize() sets the timeouts, download() builds a request, pause() stops a running
 * download by the id its start() returned.
 */
public final class PRDownloader {

    private static volatile PRDownloaderConfig config = PRDownloaderConfig.newBuilder().build();

    private static final AtomicInteger lastId = new AtomicInteger();

    /** Downloads started and not yet ended, by id. */
    private static final Map<Integer, DownloadRequest> running = new ConcurrentHashMap<>();

    private PRDownloader() {
    }

    /** Keeps the timeouts for the downloads started from now on; the context is not needed. */
    public static void initialize(Context context, PRDownloaderConfig downloaderConfig) {
        // The context is ignored here, while the library's initialize uses it to set up its
        // components, such as its download database.
        config = downloaderConfig;
    }

    /** A request that saves url as dirPath/fileName + ".temp". */
    public static DownloadRequestBuilder download(String url, String dirPath, String fileName) {
        return new DownloadRequestBuilder(url, dirPath, fileName);
    }

    /**
     * Stops the download with this id, keeping the bytes written so far in its ".temp" file, and
     * then calls its pause listener. An unknown or ended id is ignored.
     */
    public static void pause(int downloadId) {
        DownloadRequest request = running.get(downloadId);
        if (request != null) {
            request.pause();
        }
    }

    static PRDownloaderConfig config() {
        return config;
    }

    static int register(DownloadRequest request) {
        int id = lastId.incrementAndGet();
        running.put(id, request);
        return id;
    }

    static void unregister(int downloadId) {
        running.remove(downloadId);
    }
}
