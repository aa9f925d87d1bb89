/*
 * Click handler that dismisses the dialog held by the live category activity, leaving the activity
 * itself open.
 */
package app.listeners;

import android.view.View;

import com.norlabex.cat.dog.player.activity.live.CategoryLiveActivity;

public final class CategoryLiveCloseClickListener implements View.OnClickListener {

    public final CategoryLiveActivity activity;

    public CategoryLiveCloseClickListener(CategoryLiveActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.dialog.dismiss();
    }
}
