// Stand-in for PRDownloader (artifact com.mindorks.android:prdownloader, not served here).
// A stand-in written for this app, not the library's code.
package com.downloader;

/**
 * Receives the bytes written so far, on the main thread.
 */
public interface OnProgressListener {

    void onProgress(Progress progress);
}
