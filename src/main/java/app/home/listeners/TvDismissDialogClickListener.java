/*
 * Click handler that dismisses HomeTVActivity.dialog. The field is read when the click arrives, so
 * it closes whichever dialog is stored there at that moment.
 */
package app.home.listeners;

import android.view.View;

import com.norlabex.cat.dog.player.activity.home.HomeTVActivity;

public final class TvDismissDialogClickListener implements View.OnClickListener {

    public final HomeTVActivity activity;

    @Override
    public final void onClick(View view) {
        activity.dialog.dismiss();
    }

    public TvDismissDialogClickListener(HomeTVActivity activity) {
        this.activity = activity;
    }
}
