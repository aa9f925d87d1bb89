/*
 * Shared no-op cancel callback for downloads; its single instance does nothing when a download is
 * cancelled.
 */
package app.home.listeners;

import com.downloader.OnCancelListener;

public final class HomeTVCancelListener implements OnCancelListener {

    public static final HomeTVCancelListener INSTANCE = new HomeTVCancelListener();

    @Override
    public final void onCancel() {

    }
}
