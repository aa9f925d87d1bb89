package app.player.ui.callbacks.movie;

import android.app.Dialog;
import android.content.DialogInterface;

// Makes the dialog window non-focusable and hides the system bars again once it closes.
public final class FullscreenDismissListener implements DialogInterface.OnDismissListener {
    public final Dialog dialog;

    public FullscreenDismissListener(Dialog dialog) {
        this.dialog = dialog;
    }

    @Override // android.content.DialogInterface.OnDismissListener
    public void onDismiss(DialogInterface dialogInterface) {
        // Both calls act on the wrapped dialog's window, not on dialogInterface. getWindow() must
        // still return a window when the dialog is dismissed.
        dialog.getWindow().setFlags(8, 8);
        dialog.getWindow().getDecorView().setSystemUiVisibility(4098);
    }
}
