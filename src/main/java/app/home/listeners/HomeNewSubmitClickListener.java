/*
 * Submit handler that closes the dialog and then asks the home activity to load its configuration
 * for the customer text typed into the edit field.
 */
package app.home.listeners;

import android.view.View;

import com.norlabex.cat.dog.player.activity.home.HomeNewActivity;

public final class HomeNewSubmitClickListener implements View.OnClickListener {

    public final HomeNewActivity activity;

    public HomeNewSubmitClickListener(HomeNewActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.dialog.dismiss();
        activity.getConfiguration(activity.customerEdit.getText().toString());
    }
}
