// Stand-in for PRDownloader (artifact com.mindorks.android:prdownloader, not served here).
// A stand-in written for this app, not the library's code.
package com.downloader;

/**
 * Returned by PRDownloader.download(); build() gives the request to configure and start.
 */
public class DownloadRequestBuilder {

    private final String url;

    private final String dirPath;

    private final String fileName;

    DownloadRequestBuilder(String url, String dirPath, String fileName) {
        this.url = url;
        this.dirPath = dirPath;
        this.fileName = fileName;
    }

    /**
     * Only build() is offered here; PRDownloader's builder also sets per-request timeouts and
     * headers.
     */
    public DownloadRequest build() {
        return new DownloadRequest(url, dirPath, fileName);
    }
}
