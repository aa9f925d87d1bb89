/*
 * Click handler for the external app dialog. It picks the first personal store entry for movies or
 * the second for series. If that app is already installed at that version code it shows a toast;
 * otherwise it asks the activity to install it from the store's URL. It then records the
 * assignment in preferences and closes the dialog.
 */
package app.home.listeners;

import android.view.View;
import android.widget.Toast;

import com.norlabex.cat.dog.player.activity.home.HomeNewActivity;
import com.norlabex.cat.dog.player.utils.Utils;
import com.ftsol.k.media.R;

import es.dmoral.toasty.Toasty;

public final class HomeNewInstallAppClickListener implements View.OnClickListener {

    public final HomeNewActivity activity;
    public final boolean isMovie;

    public HomeNewInstallAppClickListener(HomeNewActivity activity, boolean isMovie) {
        this.activity = activity;
        this.isMovie = isMovie;
    }

    @Override
    public final void onClick(View view) {
        if (isMovie) {
            // The personal store list needs at least two entries: index 0 serves movies and index
            // 1 serves series.
            if (Utils.isAppInstalled(activity, activity.configuration.getPersonalStores().get(0).getId(), activity.configuration.getPersonalStores().get(0).getVersion_code())) {
                Toasty.success(activity, activity.getString(R.string.movie_app_installed), Toast.LENGTH_SHORT).show();
            } else {
                activity.install(activity.configuration.getPersonalStores().get(0).getUrl(), activity.configuration.getPersonalStores().get(0).getName());
            }
            // The assignment is saved as true whether the app was already installed or an install
            // was only started.
            activity.preferenceHelper.setSharedPreferenceExternalMovieAssignment(true);
        } else {
            if (Utils.isAppInstalled(activity, activity.configuration.getPersonalStores().get(1).getId(), activity.configuration.getPersonalStores().get(1).getVersion_code())) {
                Toasty.success(activity, activity.getString(R.string.series_app_installed), Toast.LENGTH_SHORT).show();
            } else {
                activity.install(activity.configuration.getPersonalStores().get(1).getUrl(), activity.configuration.getPersonalStores().get(1).getName());
            }
            activity.preferenceHelper.setSharedPreferenceExternalSeriesAssignment(true);
        }
        // The dialog is closed after either branch.
        activity.dialog.dismiss();
    }
}
