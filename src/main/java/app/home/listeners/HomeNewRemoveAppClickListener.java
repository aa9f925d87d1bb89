/*
 * Click handler that undoes an external app assignment. It clears the movie or series preference
 * flag according to isMovie, shows a matching success toast and closes the dialog. No app is
 * uninstalled; only the stored flag changes.
 */
package app.home.listeners;

import android.view.View;
import android.widget.Toast;

import com.norlabex.cat.dog.player.activity.home.HomeNewActivity;
import com.ftsol.k.media.R;

import es.dmoral.toasty.Toasty;

public final class HomeNewRemoveAppClickListener implements View.OnClickListener {

    public final HomeNewActivity activity;
    public final boolean isMovie;

    public HomeNewRemoveAppClickListener(HomeNewActivity activity, boolean isMovie) {
        this.activity = activity;
        this.isMovie = isMovie;
    }

    @Override
    public final void onClick(View view) {
        if (isMovie) {
            activity.preferenceHelper.setSharedPreferenceExternalMovieAssignment(false);
            Toasty.success(activity, activity.getString(R.string.movie_app_removed), Toast.LENGTH_SHORT).show();
        } else {
            activity.preferenceHelper.setSharedPreferenceExternalSeriesAssignment(false);
            Toasty.success(activity, activity.getString(R.string.series_app_removed), Toast.LENGTH_SHORT).show();
        }
        activity.dialog.dismiss();
    }
}
