/*
 * No-op download progress callback shared through a single instance; progress updates for
 * recordings are ignored.
 */
package app.listeners;

import com.downloader.OnProgressListener;
import com.downloader.Progress;

public final class LiveChannelProgressListener implements OnProgressListener {

    public static final LiveChannelProgressListener INSTANCE = new LiveChannelProgressListener();

    @Override
    public final void onProgress(Progress progress) {

    }
}
