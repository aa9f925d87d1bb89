package app.player.ui.callbacks.movie;

import android.app.Dialog;
import android.content.DialogInterface;

// Makes the dialog window non-focusable and hides the system bars again once it closes.
public final class FullscreenRestoreListener implements DialogInterface.OnDismissListener {
    public final Dialog dialog;

    public FullscreenRestoreListener(Dialog dialog) {
        this.dialog = dialog;
    }

    @Override // android.content.DialogInterface.OnDismissListener
    public void onDismiss(DialogInterface dialogInterface) {
        // The flags go to the wrapped dialog rather than to dialogInterface. The dialog must still
        // have a window at dismissal.
        dialog.getWindow().setFlags(8, 8);
        dialog.getWindow().getDecorView().setSystemUiVisibility(4098);
    }
}
