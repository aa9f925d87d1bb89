/*
 * Click handler for a movie or a series slot, chosen by the movie flag. Movies use personal store
 * entry 0 and series use entry 1. If the entry's id is installed at its version code, a success
 * toast is shown; otherwise the entry's url and name go to install. The assignment is then
 * recorded in preferences and the activity's dialog is dismissed.
 */
package app.home.listeners;

import android.view.View;
import android.widget.Toast;

import com.norlabex.cat.dog.player.activity.home.HomeActivity;
import com.norlabex.cat.dog.player.utils.Utils;
import com.ftsol.k.media.R;

import es.dmoral.toasty.Toasty;

public final class InstallAppClickListener implements View.OnClickListener {

    public final HomeActivity activity;
    /**
     * True selects the movie store entry and the movie preference; false selects the series ones.
     */
    public final boolean movie;

    @Override
    public final void onClick(View view) {
        if (movie) {
            if (Utils.isAppInstalled(activity, activity.configuration.getPersonalStores().get(0).getId(), activity.configuration.getPersonalStores().get(0).getVersion_code())) {
                Toasty.success(activity, activity.getString(R.string.movie_app_installed), Toast.LENGTH_SHORT).show();
            } else {
                activity.install(activity.configuration.getPersonalStores().get(0).getUrl(), activity.configuration.getPersonalStores().get(0).getName());
            }
            // The assignment is saved as true whether the app was already installed or install was
            // only started.
            activity.preferenceHelper.setSharedPreferenceExternalMovieAssignment(true);
        } else {
            if (Utils.isAppInstalled(activity, activity.configuration.getPersonalStores().get(1).getId(), activity.configuration.getPersonalStores().get(1).getVersion_code())) {
                Toasty.success(activity, activity.getString(R.string.series_app_installed), Toast.LENGTH_SHORT).show();
            } else {
                activity.install(activity.configuration.getPersonalStores().get(1).getUrl(), activity.configuration.getPersonalStores().get(1).getName());
            }
            activity.preferenceHelper.setSharedPreferenceExternalSeriesAssignment(true);
        }
        activity.dialog.dismiss();
    }

    public InstallAppClickListener(HomeActivity activity, boolean movie) {
        this.activity = activity;
        this.movie = movie;
    }
}
