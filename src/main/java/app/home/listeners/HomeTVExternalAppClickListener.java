/*
 * Handles the external app at index 1 of the configuration's list. If that entry is active and
 * installed, it is launched. If it is active but not installed, the player is released and an
 * install starts from the entry's URL and name. An inactive entry falls back to the activity's
 * movie(null).
 */
package app.home.listeners;

import android.view.View;

import com.norlabex.cat.dog.player.activity.home.HomeTVActivity;
import com.norlabex.cat.dog.player.utils.Utils;

import app.strings.Helpers;

public final class HomeTVExternalAppClickListener implements
        View.OnClickListener {

    public final HomeTVActivity activity;

    @Override
    public void onClick(View v) {
        if (this.activity.configuration.getExternal_apps().get(1).isIs_active()) {
            if (Utils.isAppInstalled(this.activity, this.activity.configuration.getExternal_apps().get(1).getPackage_name(), 0)) {
                Helpers.launchExternalApp(this.activity.configuration.getExternal_apps().get(1), this.activity.getPackageManager(), this.activity);
                return;
            }
            // The preview player is released before install is called, so it is not left playing.
            this.activity.playerFragment.releasePlayer();
            this.activity.install(this.activity.configuration.getExternal_apps().get(1).getUrl(), this.activity.configuration.getExternal_apps().get(1).getName());
            return;
        }
        this.activity.movie(null);
    }

    public HomeTVExternalAppClickListener(HomeTVActivity homeTVActivity) {
        this.activity = homeTVActivity;
    }

}
