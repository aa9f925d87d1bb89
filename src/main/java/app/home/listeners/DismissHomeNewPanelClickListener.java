/*
 * Click handler that dismisses HomeNewActivity.dialog. The field is read when the click arrives,
 * so it closes whichever dialog is stored there at that moment.
 */
package app.home.listeners;

import android.view.View;

import com.norlabex.cat.dog.player.activity.home.HomeNewActivity;

public final class DismissHomeNewPanelClickListener implements View.OnClickListener {

    public final HomeNewActivity activity;

    @Override
    public final void onClick(View view) {
        activity.dialog.dismiss();
    }

    public DismissHomeNewPanelClickListener(HomeNewActivity activity) {
        this.activity = activity;
    }
}
