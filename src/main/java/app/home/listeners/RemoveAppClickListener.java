/*
 * Click handler that clears either the movie or the series external app assignment in preferences,
 * chosen by the movie flag. It confirms with a success toast and then dismisses the activity's
 * dialog.
 */
package app.home.listeners;

import android.view.View;
import android.widget.Toast;

import com.norlabex.cat.dog.player.activity.home.HomeActivity;
import com.ftsol.k.media.R;

import es.dmoral.toasty.Toasty;

public final class RemoveAppClickListener implements View.OnClickListener {

    public final HomeActivity activity;
    /**
     * True clears the movie assignment and shows the movie toast; false does the same for series.
     */
    public final boolean movie;

    @Override
    public final void onClick(View view) {
        if (movie) {
            activity.preferenceHelper.setSharedPreferenceExternalMovieAssignment(false);
            Toasty.success(activity, activity.getString(R.string.movie_app_removed), Toast.LENGTH_SHORT).show();
        } else {
            activity.preferenceHelper.setSharedPreferenceExternalSeriesAssignment(false);
            Toasty.success(activity, activity.getString(R.string.series_app_removed), Toast.LENGTH_SHORT).show();
        }
        // The dialog closes in both branches, only after the preference has been written.
        activity.dialog.dismiss();
    }

    public RemoveAppClickListener(HomeActivity activity, boolean movie) {
        this.activity = activity;
        this.movie = movie;
    }
}
