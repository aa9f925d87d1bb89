/*
 * Clears the stored last VOD date, starts ConnectingActivity for movies and closes the categories
 * screen.
 */
package app.player.ui.callbacks.movie;

import android.content.Intent;
import android.view.View;

import com.norlabex.cat.dog.player.activity.home.ConnectingActivity;
import com.norlabex.cat.dog.player.activity.movie.MovieCategoriesActivity;

// Clears the last VOD date and reconnects to reload the movies.
public final class ClearVodDateClickListener implements View.OnClickListener {
    public final MovieCategoriesActivity activity;

    public ClearVodDateClickListener(MovieCategoriesActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // Clearing comes before the launch, so ConnectingActivity starts with the last VOD date
        // already set to an empty string.
        activity.sharedPreferenceHelper.setSharedPreferenceLastVodDate("");
        Intent intent = new Intent(activity, ConnectingActivity.class);
        intent.putExtra("media_type", "movie");
        activity.startActivity(intent);
        // finish() takes this screen off the back stack, so Back does not return to it.
        activity.finish();
    }
}
