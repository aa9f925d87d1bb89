package app.home.listeners;

import android.view.View;

import com.norlabex.cat.dog.player.activity.home.HomeTVActivity;
import com.norlabex.cat.dog.player.model.ExternalAppModel;
import com.norlabex.cat.dog.player.utils.Utils;

import app.strings.Helpers;

public final class TvExternalAppInstalledAppsListener implements View.OnClickListener {

    public final HomeTVActivity activity;

    public TvExternalAppInstalledAppsListener(HomeTVActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // Uses the external app at index 9, so the list must hold at least ten entries; an
        // inactive app falls back to the apps screen.
        if (((ExternalAppModel) activity.configuration.getExternal_apps().get(9)).isIs_active()) {
            if (Utils.isAppInstalled(activity, ((ExternalAppModel) activity.configuration.getExternal_apps().get(9)).getPackage_name(),0)) {
                Helpers.launchExternalApp((ExternalAppModel) activity.configuration.getExternal_apps().get(9), activity.getPackageManager(), activity);
            } else {
                // The player is released before the install starts.
                activity.playerFragment.releasePlayer();
                activity.install(((ExternalAppModel) activity.configuration.getExternal_apps().get(9)).getUrl(), ((ExternalAppModel) activity.configuration.getExternal_apps().get(9)).getName());
            }
        } else {
            activity.goToApps(null);
        }
    }
}
