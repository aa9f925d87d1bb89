/*
 * Click handler that closes the home screen's dialog by dismissing the dialog held in the
 * activity's dialog field.
 */
package app.home.listeners;

import android.view.View;

import com.norlabex.cat.dog.player.activity.home.HomeActivity;

public final class HomeActivityCloseClickListener implements View.OnClickListener {

    public final HomeActivity activity;

    public HomeActivityCloseClickListener(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.dialog.dismiss();
    }
}
