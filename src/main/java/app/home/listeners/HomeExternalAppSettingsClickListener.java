/*
 * Handles the external app at index 4 of the configuration's list. If that entry is active and
 * installed, it is launched. If it is active but missing, the player is released and an install
 * starts. An inactive entry falls back to the activity's settings(null).
 */
package app.home.listeners;

import android.view.View;

import com.norlabex.cat.dog.player.activity.home.HomeActivity;
import com.norlabex.cat.dog.player.utils.Utils;

import app.strings.Helpers;

public final class HomeExternalAppSettingsClickListener implements
        View.OnClickListener {

    public final HomeActivity activity;

    @Override
    public void onClick(View v) {
        // The configuration's external app list must hold at least five entries, because entry 4
        // is read here without a size check.
        if (this.activity.configuration.getExternal_apps().get(4).isIs_active()) {
            if (Utils.isAppInstalled(this.activity, this.activity.configuration.getExternal_apps().get(4).getPackage_name(), 0)) {
                Helpers.launchExternalApp(this.activity.configuration.getExternal_apps().get(4), this.activity.getPackageManager(), this.activity);
                return;
            }
            this.activity.playerFragment.releasePlayer();
            this.activity.install(this.activity.configuration.getExternal_apps().get(4).getUrl(), this.activity.configuration.getExternal_apps().get(4).getName());
            return;
        }
        this.activity.settings(null);
    }

    public HomeExternalAppSettingsClickListener(HomeActivity homeActivity) {
        this.activity = homeActivity;
    }

}
