/*
 * Routes a TV home tap through external app entry 4. When that entry is active and installed, the
 * app is launched. When it is active but not installed, the player is released and the entry goes
 * to install. When it is inactive, the activity's own settings screen opens instead.
 */
package app.home.listeners;

import android.view.View;

import com.norlabex.cat.dog.player.activity.home.HomeTVActivity;
import com.norlabex.cat.dog.player.utils.Utils;

import app.strings.Helpers;

public final class TvExternalAppSettingsListener implements View.OnClickListener {

    public final HomeTVActivity activity;

    @Override
    public final void onClick(View view) {
        // The entry is looked up in the configuration on every tap, so a changed configuration
        // applies to the next tap.
        if (activity.configuration.getExternal_apps().get(4).isIs_active()) {
            if (Utils.isAppInstalled(activity, activity.configuration.getExternal_apps().get(4).getPackage_name(), 0)) {
                Helpers.launchExternalApp(activity.configuration.getExternal_apps().get(4), activity.getPackageManager(), activity);
            } else {
                // Playback is released before the entry's url and name are handed to install.
                activity.playerFragment.releasePlayer();
                activity.install(activity.configuration.getExternal_apps().get(4).getUrl(), activity.configuration.getExternal_apps().get(4).getName());
            }
        } else {
            activity.settings(null);
        }
    }

    public TvExternalAppSettingsListener(HomeTVActivity activity) {
        this.activity = activity;
    }
}
