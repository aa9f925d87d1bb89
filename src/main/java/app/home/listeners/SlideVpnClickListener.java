/*
 * Opens VpnActivity from the slide home screen, but only once the activity's configuration is
 * non-null.
 */
package app.home.listeners;

import android.content.Intent;
import android.view.View;

import com.norlabex.cat.dog.player.activity.home.HomeSlideActivity;
import com.norlabex.cat.dog.player.activity.vpn.VpnActivity;

public final class SlideVpnClickListener implements View.OnClickListener {

    public final HomeSlideActivity activity;

    @Override
    public final void onClick(View view) {
        // While configuration is still null, the tap is ignored and no screen is opened.
        if (activity.configuration != null) {
            activity.startActivity(new Intent(activity, VpnActivity.class));
        }
    }

    public SlideVpnClickListener(HomeSlideActivity activity) {
        this.activity = activity;
    }
}
