/*
 * Shows a blocking dialog that routes each of its two buttons to a DialogUpdateListener, passing
 * itself so the listener can dismiss it.
 */
package com.norlabex.cat.dog.player.dlg;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;

import com.norlabex.cat.dog.player.R;

/**
 * Offers the new app version: "update now" or "skip". Only the buttons close it, through the
 * listener.
 */
public class UpdateDlg extends Dialog {

    public UpdateDlg(Context context, DialogUpdateListener listener) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dlg_update);
        // With cancelable off, the back key and taps outside do not close it, so the user has to
        // pick one of the two buttons.
        setCancelable(false);
        findViewById(R.id.btnUpdateNow).setOnClickListener(v -> listener.OnUpdateNowClick(this));
        findViewById(R.id.btnSkip).setOnClickListener(v -> listener.OnUpdateSkipClick(this));
    }

    public interface DialogUpdateListener {
        void OnUpdateNowClick(Dialog dialog);

        void OnUpdateSkipClick(Dialog dialog);
    }
}
