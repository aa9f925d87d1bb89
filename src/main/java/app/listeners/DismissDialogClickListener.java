/*
 * Click handler that only closes the list screen's alertDialog. It reads that field when the click
 * arrives, not at construction.
 */
package app.listeners;

import android.view.View;

import com.norlabex.cat.dog.player.activity.live.ListChannelLiveActivity;

public final class DismissDialogClickListener implements View.OnClickListener {

    public final ListChannelLiveActivity activity;

    @Override
    public final void onClick(View view) {
        activity.alertDialog.dismiss();
    }

    public DismissDialogClickListener(ListChannelLiveActivity listChannelLiveActivity) {
        this.activity = listChannelLiveActivity;
    }

}
