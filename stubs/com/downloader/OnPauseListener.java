// Stand-in for PRDownloader (artifact com.mindorks.android:prdownloader, not served here).
// A stand-in written for this app, not the library's code.
package com.downloader;

/**
 * Called on the main thread once a paused download has stopped and closed its ".temp" file.
 */
public interface OnPauseListener {

    void onPause();
}
