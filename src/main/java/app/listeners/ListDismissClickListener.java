/*
 * Click handler that only dismisses the list screen's alertDialog. The dialog is looked up from
 * the activity field when the click arrives, not when the handler is constructed.
 */
package app.listeners;

import android.view.View;

import com.norlabex.cat.dog.player.activity.live.ListChannelLiveActivity;

public final class ListDismissClickListener implements View.OnClickListener {

    public final ListChannelLiveActivity activity;

    @Override
    public final void onClick(View view) {
        this.activity.alertDialog.dismiss();
    }

    public ListDismissClickListener(ListChannelLiveActivity listChannelLiveActivity) {
        this.activity = listChannelLiveActivity;
    }

}
