/*
 * Click handler that dismisses HomeNewActivity.dialog. The field is read when the click arrives,
 * not when the listener is built.
 */
package app.home.listeners;

import android.view.View;

import com.norlabex.cat.dog.player.activity.home.HomeNewActivity;

public final class NewDismissClickListener implements View.OnClickListener {

    public final HomeNewActivity activity;

    @Override
    public final void onClick(View view) {
        activity.dialog.dismiss();
    }

    public NewDismissClickListener(HomeNewActivity activity) {
        this.activity = activity;
    }
}
