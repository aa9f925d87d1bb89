/*
 * No-op download progress callback shared through a single instance; progress updates for these
 * downloads are ignored.
 */
package app.listeners;

import com.downloader.OnProgressListener;
import com.downloader.Progress;

public final class ListChannelProgressListener implements OnProgressListener {

    public static final ListChannelProgressListener INSTANCE = new ListChannelProgressListener();

    @Override
    public final void onProgress(Progress progress) {

    }
}
