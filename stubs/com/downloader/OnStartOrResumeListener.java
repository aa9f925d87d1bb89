// Stand-in for PRDownloader (artifact com.mindorks.android:prdownloader, not served here).
// A stand-in written for this app, not the library's code.
package com.downloader;

/**
 * Called on the main thread when a download is started.
 */
public interface OnStartOrResumeListener {

    void onStartOrResume();
}
