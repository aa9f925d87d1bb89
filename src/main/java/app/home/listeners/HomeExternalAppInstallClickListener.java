/*
 * Handles the external app at index 0 of the configuration's list. If that entry is active and
 * installed, it is started. If it is active but missing, the player is released and an install
 * starts from the entry's URL and name. An inactive entry falls back to live(null).
 */
package app.home.listeners;

import android.view.View;

import com.norlabex.cat.dog.player.activity.home.HomeActivity;
import com.norlabex.cat.dog.player.utils.Utils;

public final class HomeExternalAppInstallClickListener implements
        View.OnClickListener {

    public final HomeActivity activity;

    @Override
    public void onClick(View v) {
        if (this.activity.configuration.getExternal_apps().get(0).isIs_active()) {
            if (Utils.isAppInstalled(this.activity, this.activity.configuration.getExternal_apps().get(0).getPackage_name(), 0)) {
                // Unlike HomeExternalAppClickListener, this starts the package's launch intent
                // directly instead of going through Helpers.launchExternalApp.
                activity.startActivity(this.activity.getPackageManager().getLaunchIntentForPackage(this.activity.configuration.getExternal_apps().get(0).getPackage_name()));
                return;
            }
            this.activity.playerFragment.releasePlayer();
            this.activity.install(this.activity.configuration.getExternal_apps().get(0).getUrl(), this.activity.configuration.getExternal_apps().get(0).getName());
            return;
        }
        this.activity.live(null);
    }

    public HomeExternalAppInstallClickListener(HomeActivity homeActivity) {
        this.activity = homeActivity;
    }

}
