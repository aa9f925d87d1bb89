/*
 * Download cancel callback with an empty body, exposed as one shared INSTANCE for the live screen.
 */
package app.listeners;

import com.downloader.OnCancelListener;

public final class LiveCancelNoOpListener implements OnCancelListener {
    public static final LiveCancelNoOpListener INSTANCE = new LiveCancelNoOpListener();

    @Override
    public final void onCancel() {
    }
}
