/*
 * Click handler for a code prompt that guards a live category. It warns when the field is empty,
 * shows an error when the text differs from the activity's code ignoring case, and on a match
 * closes the dialog and starts the stored intent.
 */
package app.listeners;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.norlabex.cat.dog.player.activity.live.CategoryLiveActivity;
import com.ftsol.k.media.R;

import es.dmoral.toasty.Toasty;

import app.strings.Helpers;

public final class CategoryLiveCodeClickListener implements View.OnClickListener {

    public final CategoryLiveActivity activity;
    public final Intent intent;

    public CategoryLiveCodeClickListener(CategoryLiveActivity activity, Intent intent) {
        this.activity = activity;
        this.intent = intent;
    }

    @Override
    public final void onClick(View view) {
        // Emptiness is checked first, so an empty field gets its own warning rather than the
        // mismatch error.
        if (TextUtils.isEmpty(activity.codeEdit.getText())) {
            Toasty.warning(activity, activity.getString(R.string.enter_code)).show();
        } else if (!Helpers.textEqualsIgnoreCase(activity.codeEdit, activity.code)) {
            Toasty.error(activity, activity.getString(R.string.error_code)).show();
        } else {
            activity.dialog.dismiss();
            activity.startActivity(intent);
        }
    }
}
