// Stand-in for PRDownloader (artifact com.mindorks.android:prdownloader, not served here).
// A stand-in written for this app, not the library's code.
package com.downloader;

/**
 * Called on the main thread once a download ends: complete, or failed (IO or HTTP error).
 */
public interface OnDownloadListener {

    void onDownloadComplete();

    void onError(Error error);
}
