/*
 * Download cancel callback with an empty body. The shared INSTANCE is passed wherever a cancel
 * listener is required.
 */
package app.listeners;

import com.downloader.OnCancelListener;

public final class ListCancelNoOpListener implements OnCancelListener {
    public static final ListCancelNoOpListener INSTANCE = new ListCancelNoOpListener();

    @Override
    public final void onCancel() {
    }
}
