/*
 * Click handler that closes the live channel player by finishing its activity, returning to the
 * screen below it in the back stack.
 */
package app.listeners;

import android.view.View;

import com.norlabex.cat.dog.player.activity.live.ListChannelLiveActivity;

public final class ListChannelFinishClickListener implements View.OnClickListener {

    public final ListChannelLiveActivity activity;

    public ListChannelFinishClickListener(ListChannelLiveActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.finish();
    }
}
