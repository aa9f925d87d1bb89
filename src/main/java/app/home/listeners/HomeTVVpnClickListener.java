/*
 * Opens VpnActivity from HomeTVActivity on every click.
 */
package app.home.listeners;

import android.content.Intent;
import android.view.View;

import com.norlabex.cat.dog.player.activity.home.HomeTVActivity;
import com.norlabex.cat.dog.player.activity.vpn.VpnActivity;

public final class HomeTVVpnClickListener implements
        View.OnClickListener {

    public final HomeTVActivity activity;

    @Override
    public void onClick(View v) {
        // Unlike the Home and HomeNew variants, no check on the configuration is made before the
        // activity starts.
        Intent intent = new Intent(this.activity, VpnActivity.class);
        this.activity.startActivity(intent);
    }

    public HomeTVVpnClickListener(HomeTVActivity homeTVActivity) {
        this.activity = homeTVActivity;
    }

}
