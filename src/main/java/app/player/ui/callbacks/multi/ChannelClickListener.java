/*
 * Looks up the category at the clicked position in the activity's liveCategories and asks the
 * activity to load live channels for its category_id.
 */
package app.player.ui.callbacks.multi;

import android.view.View;
import android.widget.AdapterView;

import com.norlabex.cat.dog.player.activity.multi.ChooseChannelActivity;

public final class ChannelClickListener implements AdapterView.OnItemClickListener {
    public final ChooseChannelActivity activity;

    public ChannelClickListener(ChooseChannelActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // position indexes liveCategories directly, so the displayed list must keep the same order
        // and size.
        activity.getLiveChannels(activity.liveCategories.get(position).getCategory_id());
    }
}
