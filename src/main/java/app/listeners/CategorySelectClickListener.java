/*
 * Click handler for a PIN prompt that guards switching the live screen to another category. The
 * entered code is compared with the activity's pinCode through Helpers.textEqualsIgnoreCase. Only
 * a match closes the dialog and applies the category position captured at construction.
 */
package app.listeners;

import android.text.TextUtils;
import android.view.View;

import com.norlabex.cat.dog.player.activity.live.LiveChannelNewActivity;
import com.ftsol.k.media.R;

import es.dmoral.toasty.Toasty;

import app.strings.Helpers;

public final class CategorySelectClickListener implements View.OnClickListener {

    public final LiveChannelNewActivity activity;

    public final int categoryPos;

    @Override
    public final void onClick(View view) {
        LiveChannelNewActivity liveChannelNewActivity = this.activity;
        int categoryPos = this.categoryPos;
        // An empty field gets a warning and a wrong code gets an error. In both cases the dialog
        // stays open so the user can try again.
        if (TextUtils.isEmpty(liveChannelNewActivity.pinEdit.getText())) {
            Toasty.warning(liveChannelNewActivity, liveChannelNewActivity.getString(R.string.enter_code)).show();
        } else if (!Helpers.textEqualsIgnoreCase(liveChannelNewActivity.pinEdit, liveChannelNewActivity.pinCode)) {
            Toasty.error(liveChannelNewActivity, liveChannelNewActivity.getString(R.string.error_code)).show();
        } else {
            liveChannelNewActivity.alertDialog.dismiss();
            // The category is stored before the adapter refresh and currentCategoryLive(), so both
            // run with the new position already in place.
            liveChannelNewActivity.selectedCategory = categoryPos;
            liveChannelNewActivity.categoryAdapter.notifyDataSetChanged();
            liveChannelNewActivity.currentCategoryLive();
        }
    }

    public CategorySelectClickListener(LiveChannelNewActivity liveChannelNewActivity, int categoryPos) {
        this.activity = liveChannelNewActivity;
        this.categoryPos = categoryPos;
    }

}
