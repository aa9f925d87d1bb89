/*
 * Reapplies full-screen window settings to the stored dialog when it is dismissed. It ignores the
 * dialogInterface argument.
 */
package app.player.ui.callbacks.movie;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.WindowManager;

// Makes the dialog window non-focusable and hides the system bars again once it closes.
public final class FullscreenRestoreListener implements DialogInterface.OnDismissListener {
    public final Dialog dialog;

    public FullscreenRestoreListener(Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        // Setting the same value as flag and mask switches FLAG_NOT_FOCUSABLE on without clearing
        // other window flags.
        dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        // HIDE_NAVIGATION with IMMERSIVE_STICKY keeps the navigation bar hidden, and it hides
        // again after a swipe reveals it.
        dialog.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
    }
}
