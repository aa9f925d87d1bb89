/*
 * Click handler for a PIN prompt that guards playing one channel on the list screen. Empty input
 * gets a warning and a wrong code gets an error, and both leave the dialog open. A match closes
 * the dialog, starts playback, saves the selection and updates the logo.
 */
package app.listeners;

import android.text.TextUtils;
import android.view.View;

import com.norlabex.cat.dog.player.activity.live.ListChannelLiveActivity;
import com.norlabex.cat.dog.player.model.Channel;
import com.norlabex.cat.dog.player.model.SelectedChannel;
import com.ftsol.k.media.R;

import es.dmoral.toasty.Toasty;

import app.strings.Helpers;

public final class CodeCheckPlayClickListener implements View.OnClickListener {

    public final ListChannelLiveActivity activity;

    public final Channel channel;

    @Override
    public final void onClick(View view) {
        ListChannelLiveActivity listChannelLiveActivity = this.activity;
        Channel channel = this.channel;
        if (TextUtils.isEmpty(listChannelLiveActivity.pinEdit.getText())) {
            Toasty.warning(listChannelLiveActivity, listChannelLiveActivity.getString(R.string.enter_code)).show();
        } else if (!Helpers.textEqualsIgnoreCase(listChannelLiveActivity.pinEdit, listChannelLiveActivity.pinCode)) {
            Toasty.error(listChannelLiveActivity, listChannelLiveActivity.getString(R.string.error_code)).show();
        } else {
            listChannelLiveActivity.alertDialog.dismiss();
            // The channel URL is built from the activity's user. The same URL goes to the player
            // and into the saved selection.
            listChannelLiveActivity.playerFragment.play(channel.getUrl(listChannelLiveActivity.user));
            // lastPos is not changed here, so the saved row and category are whatever the activity
            // held when the prompt was shown.
            listChannelLiveActivity.preferenceHelper.setSharedPreferenceSelectedChannel(new SelectedChannel(channel.getUrl(listChannelLiveActivity.user), listChannelLiveActivity.lastPos, listChannelLiveActivity.selectedCategory, channel.getStream_icon(), channel.getStream_id()));
            listChannelLiveActivity.setIconLogo(channel);
        }
    }

    public CodeCheckPlayClickListener(ListChannelLiveActivity listChannelLiveActivity, Channel channel) {
        this.activity = listChannelLiveActivity;
        this.channel = channel;
    }

}
