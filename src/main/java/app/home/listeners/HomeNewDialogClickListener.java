/*
 * Acts on the choice made in HomeNewActivity's preview dialog, which HomeNewLongClickListener
 * builds; the order of that dialog's items fixes which index means stop and which means full
 * screen.
 */
package app.home.listeners;

import android.content.DialogInterface;
import android.view.View;

import com.norlabex.cat.dog.player.activity.home.HomeNewActivity;
import com.norlabex.cat.dog.player.model.SelectedChannel;

public final class HomeNewDialogClickListener implements
        DialogInterface.OnClickListener {

    public final HomeNewActivity activity;

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        // 0: stop the preview, 1: open the selected channel in full screen
        if (which != 0) {
            // Any index other than 0 or 1 only dismisses the dialog.
            if (which == 1) {
                SelectedChannel selectedChannel = this.activity.preferenceHelper.getSharedPreferenceSelectedChannel();
                // A saved channel counts only if it has a non-empty URL. In that case its list
                // opens at the saved live category position; otherwise the code falls back to
                // live(null).
                if (selectedChannel != null && selectedChannel.getUrl().length() > 0) {
                    this.activity.startListChannelActivity(selectedChannel.getPosCategoryLive(), true);
                } else {
                    this.activity.live(null);
                }
            }
        } else {
            // The placeholder is shown and the player hidden before the player is released.
            // Clearing the saved channel afterwards sends a later full screen choice to
            // live(null).
            this.activity.placeholderView.setVisibility(View.VISIBLE);
            this.activity.playerLayout.setVisibility(View.GONE);
            this.activity.playerFragment.releasePlayer();
            this.activity.preferenceHelper.setSharedPreferenceSelectedChannel(null);
        }
    }

    public HomeNewDialogClickListener(HomeNewActivity homeNewActivity) {
        this.activity = homeNewActivity;
    }

}
