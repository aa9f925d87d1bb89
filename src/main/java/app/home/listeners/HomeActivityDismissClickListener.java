/*
 * Click handler that dismisses the dialog the home activity keeps in its dialog field, so that
 * field must be set before any click.
 */
package app.home.listeners;

import android.view.View;

import com.norlabex.cat.dog.player.activity.home.HomeActivity;

public final class HomeActivityDismissClickListener implements View.OnClickListener {

    public final HomeActivity activity;

    public HomeActivityDismissClickListener(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.dialog.dismiss();
    }
}
