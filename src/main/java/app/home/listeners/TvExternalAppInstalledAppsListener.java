/*
 * Handles the TV home's installed-apps tile, which external app slot 9 replaces when that slot is
 * active. An installed package is opened directly, and a missing one is downloaded and installed
 * through the activity. An inactive slot opens the activity's own apps screen.
 */
package app.home.listeners;

import android.view.View;

import com.norlabex.cat.dog.player.activity.home.HomeTVActivity;
import com.norlabex.cat.dog.player.utils.Utils;

import app.strings.Helpers;

public final class TvExternalAppInstalledAppsListener implements View.OnClickListener {

    /**
     * Owner of the configuration, player and install flow that each click reads at click time.
     */
    public final HomeTVActivity activity;

    public TvExternalAppInstalledAppsListener(HomeTVActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // Uses the external app at index 9, so the list must hold at least ten entries; an
        // inactive app falls back to the apps screen.
        if (activity.configuration.getExternal_apps().get(9).isIs_active()) {
            // Only an installed package is launched directly; every other result goes to the
            // release-and-install branch.
            if (Utils.isAppInstalled(activity, activity.configuration.getExternal_apps().get(9).getPackage_name(),0)) {
                Helpers.launchExternalApp(activity.configuration.getExternal_apps().get(9), activity.getPackageManager(), activity);
            } else {
                // The player is released before the install starts.
                activity.playerFragment.releasePlayer();
                activity.install(activity.configuration.getExternal_apps().get(9).getUrl(), activity.configuration.getExternal_apps().get(9).getName());
            }
        } else {
            activity.goToApps(null);
        }
    }
}
