// Stand-in for PRDownloader (artifact com.mindorks.android:prdownloader, not served here).
// A stand-in written for this app, not the library's code.
package com.downloader;

/**
 * Why a download failed. The app's listeners only receive it; toString() names the cause for logs.
 */
public class Error {

    private final String message;

    Error(String message) {
        this.message = message;
    }

    @Override
    public String toString() {
        return "com.downloader.Error: " + message;
    }
}
