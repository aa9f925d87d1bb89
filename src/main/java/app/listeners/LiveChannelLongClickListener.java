/*
 * Long-press handler for the live channel list. It offers per-channel actions in a dialog and
 * hands the picked item index, together with the pressed position, to onOptionClicked.
 */
package app.listeners;

import android.view.View;
import android.widget.AdapterView;

import androidx.appcompat.app.AlertDialog;

import com.norlabex.cat.dog.player.activity.live.LiveChannelNewActivity;
import com.ftsol.k.media.R;

public final class LiveChannelLongClickListener implements AdapterView.OnItemLongClickListener {

    public final LiveChannelNewActivity activity;

    @Override
    public final boolean onItemLongClick(AdapterView adapterView, View view, int position, long id) {
        LiveChannelNewActivity liveChannelNewActivity = this.activity;
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(liveChannelNewActivity);
            builder.setTitle(liveChannelNewActivity.getString(R.string.choose_option));
            // position indexes channels directly. The first entry reads as remove or add depending
            // on that channel's favorite flag.
            String favString = liveChannelNewActivity.channels.get(position).isIs_favorite() ? liveChannelNewActivity.getString(R.string.remove_from_fav) : liveChannelNewActivity.getString(R.string.add_to_favorite);
            // Category 0 gets a fifth entry, remove_recently. Indexes 0 to 3 mean the same in both
            // lists, and only category 0 can send index 4.
            builder.setItems(liveChannelNewActivity.selectedCategory == 0 ? new String[]{favString, liveChannelNewActivity.getString(R.string.search), liveChannelNewActivity.getString(R.string.mx_player), liveChannelNewActivity.getString(R.string.vlc_player), liveChannelNewActivity.getString(R.string.remove_recently)} : new String[]{favString, liveChannelNewActivity.getString(R.string.search), liveChannelNewActivity.getString(R.string.mx_player), liveChannelNewActivity.getString(R.string.vlc_player)}, (dialog, item) -> liveChannelNewActivity.onOptionClicked(position, dialog, item));
            builder.show();
            // True is returned both here and after an exception, so the long press is reported as
            // consumed on either path.
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return true;
        }
    }

    public LiveChannelLongClickListener(LiveChannelNewActivity liveChannelNewActivity) {
        this.activity = liveChannelNewActivity;
    }

}
