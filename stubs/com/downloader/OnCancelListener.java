// Stand-in for PRDownloader (artifact com.mindorks.android:prdownloader, not served here).
// A stand-in written for this app, not the library's code.
package com.downloader;

/**
 * Part of the request API the app sets; this stand-in has no cancel call, so it is never invoked.
 */
public interface OnCancelListener {

    void onCancel();
}
