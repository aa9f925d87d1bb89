/*
 * Long-press handler for the channel list that opens an options dialog for the pressed channel.
 * The first option reads remove or add favourite according to the channel's favourite flag. The
 * chosen index is passed back to the activity's onOptionSelected together with the position.
 */
package app.listeners;

import android.view.View;
import android.widget.AdapterView;

import androidx.appcompat.app.AlertDialog;

import com.norlabex.cat.dog.player.activity.live.ListChannelLiveActivity;
import com.ftsol.k.media.R;

public final class ListChannelItemLongClickListener implements AdapterView.OnItemLongClickListener {

    public final ListChannelLiveActivity activity;

    public ListChannelItemLongClickListener(ListChannelLiveActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onItemLongClick(AdapterView parent, View v, int position, long id) {
        // Any exception, such as an out-of-range position, is only printed and no dialog is shown.
        try {
            AlertDialog.Builder alertDialog = new AlertDialog.Builder(activity);
            alertDialog.setTitle(activity.getString(R.string.choose_option));
            String favString = activity.channels.get(position).isIs_favorite() ? activity.getString(R.string.remove_from_fav) : activity.getString(R.string.add_to_favorite);
            // Category 0 adds a sixth option to remove the channel from recent items; options 0 to
            // 4 match in both lists.
            String[] items = activity.selectedCategory == 0 ? new String[]{favString, activity.getString(R.string.search), activity.getString(R.string.mx_player), activity.getString(R.string.vlc_player), activity.getString(R.string.record_channel), activity.getString(R.string.remove_recently)} : new String[]{favString, activity.getString(R.string.search), activity.getString(R.string.mx_player), activity.getString(R.string.vlc_player), activity.getString(R.string.record_channel)};
            // The lambda captures position, so the option applies to the channel that was
            // long-pressed, not to one selected later.
            alertDialog.setItems(items, (dialog, item) -> activity.onOptionSelected(position, dialog, item));
            alertDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Returning true consumes the long press even when building the dialog failed, so no item
        // click follows it.
        return true;
    }
}
