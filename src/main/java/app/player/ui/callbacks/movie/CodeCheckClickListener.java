/*
 * Checks the code typed into the activity's pinEditText against its pinCode on each click. An
 * empty field shows a warning toast and a wrong code shows an error toast. A match dismisses
 * pinDialog and starts the intent given at construction.
 */
package app.player.ui.callbacks.movie;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import app.strings.Helpers;

import com.norlabex.cat.dog.player.activity.movie.MovieCategoriesActivity;
import com.ftsol.k.media.R;

import es.dmoral.toasty.Toasty;

// Checks the entered code and opens the target screen only when it matches.
public final class CodeCheckClickListener implements View.OnClickListener {
    public final MovieCategoriesActivity activity;
    /**
     * The caller builds this intent in advance, and it is started unchanged only after a match.
     */
    public final Intent intent;

    public CodeCheckClickListener(MovieCategoriesActivity activity, Intent intent) {
        this.activity = activity;
        this.intent = intent;
    }

    @Override
    public void onClick(View view) {
        // The empty check comes first, so an empty field gets the warning and is never compared
        // with the code.
        if (TextUtils.isEmpty(activity.pinEditText.getText())) {
            Toasty.warning(activity, activity.getString(R.string.enter_code)).show();
        } else {
            if (!Helpers.textEqualsIgnoreCase(activity.pinEditText, activity.pinCode)) {
                Toasty.error(activity, activity.getString(R.string.error_code)).show();
            } else {
                activity.pinDialog.dismiss();
                activity.startActivity(intent);
            }
        }
    }
}
