/*
 * Submit handler that closes the TV home dialog first and then asks the activity to load its
 * configuration for the customer text typed in the edit field.
 */
package app.home.listeners;

import android.view.View;

import com.norlabex.cat.dog.player.activity.home.HomeTVActivity;

public final class HomeTVSubmitClickListener implements View.OnClickListener {

    public final HomeTVActivity activity;

    public HomeTVSubmitClickListener(HomeTVActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.dialog.dismiss();
        activity.getConfiguration(activity.customerEdit.getText().toString());
    }
}
