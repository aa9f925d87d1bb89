/*
 * Back handler for the live channel player that steps the screen back one level per press. If the
 * channel list is showing, it hides the list, header and EPG and gives the video the full weight
 * of 10 with no padding. If the on-screen EPG is showing, it restores the list at video weight 6.
 * Otherwise it closes search and categories and shows the footer banner for the last channel.
 */
package app.listeners;

import android.view.View;

import com.norlabex.cat.dog.player.activity.live.ListChannelLiveActivity;

public final class ListChannelBackClickListener implements View.OnClickListener {

    public final ListChannelLiveActivity activity;

    public ListChannelBackClickListener(ListChannelLiveActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // Every branch clears the typed channel number, so a partial number does not carry over to
        // the next screen.
        if (activity.channelLayout.getVisibility() == View.VISIBLE) {
            activity.channelLayout.setVisibility(View.GONE);
            activity.headerLayout.setVisibility(View.GONE);
            activity.epgLayout.setVisibility(View.GONE);
            ListChannelLiveActivity.setLayoutWeight(activity.videoLayout, 10.0F);
            activity.fullContainer.setPadding(0, 0, 0, 0);
            activity.numberInput.setText("");
        } else if (activity.screenEpgLayout.getVisibility() == View.VISIBLE) {
            activity.screenEpgLayout.setVisibility(View.GONE);
            activity.epgScreenListView.setVisibility(View.GONE);
            activity.numberInput.setText("");
            activity.channelLayout.setVisibility(View.VISIBLE);
            activity.headerLayout.setVisibility(View.VISIBLE);
            activity.epgLayout.setVisibility(View.VISIBLE);
            activity.focusChannelInListView();
            ListChannelLiveActivity.setLayoutWeight(activity.videoLayout, 6.0F);
            activity.fullContainer.setPadding(3, 3, 3, 3);
            activity.searchListView.setVisibility(View.GONE);
            activity.searchEdit.setVisibility(View.GONE);
            activity.categoriesLayout.setVisibility(View.GONE);
        } else {
            activity.searchListView.setVisibility(View.GONE);
            activity.searchEdit.setVisibility(View.GONE);
            activity.categoriesLayout.setVisibility(View.GONE);
            activity.numberInput.setText("");
            // lastPos must be a valid index. -1, or a value past the end such as 5 in a list of 5,
            // falls back to showing the screen EPG layout.
            if (activity.lastPos != -1 && activity.lastPos <= activity.channels.size() - 1) {
                activity.showBannerFooterScreenDelay(activity.channels.get(activity.lastPos));
            } else {
                activity.screenEpgLayout.setVisibility(View.VISIBLE);
            }
        }
    }
}
