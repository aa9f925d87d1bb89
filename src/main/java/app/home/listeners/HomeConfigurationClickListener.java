/*
 * On click, closes HomeActivity's dialog and then asks the activity for a configuration using the
 * text typed into its customer field.
 */
package app.home.listeners;

import android.view.View;

import com.norlabex.cat.dog.player.activity.home.HomeActivity;

public final class HomeConfigurationClickListener implements
        View.OnClickListener {

    public final HomeActivity activity;

    @Override
    public void onClick(View v) {
        this.activity.dialog.dismiss();
        // The text is converted to a String and passed as it is, with no trimming and no check for
        // an empty value.
        this.activity.getConfiguration(this.activity.customerEdit.getText().toString());
    }

    public HomeConfigurationClickListener(HomeActivity homeActivity) {
        this.activity = homeActivity;
    }

}
