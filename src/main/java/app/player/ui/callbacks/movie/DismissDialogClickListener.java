/*
 * Closes the activity's pinDialog on click, without reading the entered code or starting any
 * screen.
 */
package app.player.ui.callbacks.movie;

import android.view.View;

import com.norlabex.cat.dog.player.activity.movie.MovieCategoriesActivity;

public final class DismissDialogClickListener implements View.OnClickListener {
    public final MovieCategoriesActivity activity;

    public DismissDialogClickListener(MovieCategoriesActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // This only dismisses the dialog, so the code check in CodeCheckClickListener never runs.
        this.activity.pinDialog.dismiss();
    }
}
