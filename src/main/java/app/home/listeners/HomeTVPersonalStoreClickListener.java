/*
 * Handles the movie or series personal store choice offered in HomeTVActivity's dialog. isMovie
 * selects entry 0 for movies or entry 1 for series from the configuration's personal stores. An
 * app already installed at its configured version code is confirmed with a success toast;
 * otherwise its install starts from the configured URL. In every case the matching external
 * assignment preference is saved and the dialog closes.
 */
package app.home.listeners;

import android.view.View;
import android.widget.Toast;

import com.norlabex.cat.dog.player.activity.home.HomeTVActivity;
import com.norlabex.cat.dog.player.utils.Utils;
import com.ftsol.k.media.R;

import es.dmoral.toasty.Toasty;

public final class HomeTVPersonalStoreClickListener implements
        View.OnClickListener {

    public final HomeTVActivity activity;
    /**
     * True selects the movie store entry and false the series one; it is fixed at construction.
     */
    public final boolean isMovie;

    @Override
    public void onClick(View v) {
        if (this.isMovie) {
            // The installed check uses the entry's id as the package and its version code, so an
            // older installed version goes to the install branch.
            if (Utils.isAppInstalled(this.activity, this.activity.configuration.getPersonalStores().get(0).getId(), this.activity.configuration.getPersonalStores().get(0).getVersion_code())) {
                Toasty.success(this.activity, this.activity.getString(R.string.movie_app_installed), Toast.LENGTH_SHORT).show();
            }
            else{
                activity.install(this.activity.configuration.getPersonalStores().get(0).getUrl(), this.activity.configuration.getPersonalStores().get(0).getName());
            }

            // This is set to true whether the app was already installed or an install was only
            // started.
            activity.preferenceHelper.setSharedPreferenceExternalMovieAssignment(true);
        }
        else{
            if (Utils.isAppInstalled(this.activity, this.activity.configuration.getPersonalStores().get(1).getId(), this.activity.configuration.getPersonalStores().get(1).getVersion_code())) {
                Toasty.success(this.activity, this.activity.getString(R.string.series_app_installed), Toast.LENGTH_SHORT).show();
            }
            else{
                activity.install(this.activity.configuration.getPersonalStores().get(1).getUrl(), this.activity.configuration.getPersonalStores().get(1).getName());
            }
            // As on the movie branch, the flag is saved even when only an install was started.
            activity.preferenceHelper.setSharedPreferenceExternalSeriesAssignment(true);
        }

        // This runs after both branches, once the preference has been saved.
        activity.dialog.dismiss();
    }

    public HomeTVPersonalStoreClickListener(HomeTVActivity homeTVActivity, boolean isMovie) {
        this.activity = homeTVActivity;
        this.isMovie = isMovie;
    }

}
