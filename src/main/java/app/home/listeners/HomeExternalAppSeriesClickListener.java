/*
 * Handles a tap on the phone home's series tile, driven by external app slot 2. An active slot
 * opens that app when its package is installed, or else starts the activity's download and
 * install. An inactive slot falls through to the activity's serie, as if the tile had no external
 * app.
 */
package app.home.listeners;

import android.view.View;

import com.norlabex.cat.dog.player.activity.home.HomeActivity;
import com.norlabex.cat.dog.player.utils.Utils;

import app.strings.Helpers;

public final class HomeExternalAppSeriesClickListener implements
        View.OnClickListener {

    /**
     * The home screen whose configuration, player and install flow each click reads; it is set
     * once in the constructor and never replaced.
     */
    public final HomeActivity activity;

    @Override
    public void onClick(View v) {
        // Slot 2 takes the place of the series section. get(2) needs at least three configured
        // external apps.
        if (this.activity.configuration.getExternal_apps().get(2).isIs_active()) {
            if (Utils.isAppInstalled(this.activity, this.activity.configuration.getExternal_apps().get(2).getPackage_name(), 0)) {
                Helpers.launchExternalApp(this.activity.configuration.getExternal_apps().get(2), this.activity.getPackageManager(), this.activity);
                return;
            }
            // Not yet installed: playback is released before the download and install of this app
            // begins.
            this.activity.playerFragment.releasePlayer();
            this.activity.install(this.activity.configuration.getExternal_apps().get(2).getUrl(), this.activity.configuration.getExternal_apps().get(2).getName());
            return;
        }
        this.activity.serie(null);
    }

    public HomeExternalAppSeriesClickListener(HomeActivity homeActivity) {
        this.activity = homeActivity;
    }

}
