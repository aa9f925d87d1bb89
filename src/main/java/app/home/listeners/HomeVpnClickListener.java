/*
 * Opens VpnActivity from HomeActivity, but only after the activity's configuration has been set.
 */
package app.home.listeners;

import android.content.Intent;
import android.view.View;

import com.norlabex.cat.dog.player.activity.home.HomeActivity;
import com.norlabex.cat.dog.player.activity.vpn.VpnActivity;

public final class HomeVpnClickListener implements
        View.OnClickListener {

    public final HomeActivity activity;

    @Override
    public void onClick(View v) {
        // A click made while the configuration is still null is ignored without any message to the
        // user.
        if (this.activity.configuration != null) {
            activity.startActivity(new Intent(this.activity, VpnActivity.class));
        }
    }

    public HomeVpnClickListener(HomeActivity homeActivity) {
        this.activity = homeActivity;
    }

}
