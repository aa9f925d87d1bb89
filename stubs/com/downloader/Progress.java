// Stand-in for PRDownloader (artifact com.mindorks.android:prdownloader, not served here).
// A stand-in written for this app, not the library's code.
package com.downloader;

/**
 * Bytes written so far and the expected total (the Content-Length, or -1 when the server sends
 * none, as a live stream does).
 */
public class Progress {

    public long currentBytes;

    public long totalBytes;

    public Progress(long currentBytes, long totalBytes) {
        this.currentBytes = currentBytes;
        this.totalBytes = totalBytes;
    }
}
