/*
 * Routes a TV home tap through external app entry 0. When that entry is active and installed, the
 * app is launched. When it is active but not installed, the entry goes to install. When it is
 * inactive, the activity's own live screen opens instead.
 */
package app.home.listeners;

import android.view.View;

import com.norlabex.cat.dog.player.activity.home.HomeTVActivity;
import com.norlabex.cat.dog.player.utils.Utils;

import app.strings.Helpers;

public final class TvExternalAppLiveListener implements View.OnClickListener {

    public final HomeTVActivity activity;

    @Override
    public final void onClick(View view) {
        if (activity.configuration.getExternal_apps().get(0).isIs_active()) {
            if (Utils.isAppInstalled(activity, activity.configuration.getExternal_apps().get(0).getPackage_name(), 0)) {
                Helpers.launchExternalApp(activity.configuration.getExternal_apps().get(0), activity.getPackageManager(), activity);
            } else {
                // Unlike the entry 1, 2, 4 and 5 handlers in this package, this branch calls
                // install without first releasing the player.
                activity.install(activity.configuration.getExternal_apps().get(0).getUrl(), activity.configuration.getExternal_apps().get(0).getName());
            }
        } else {
            activity.live(null);
        }
    }

    public TvExternalAppLiveListener(HomeTVActivity activity) {
        this.activity = activity;
    }
}
