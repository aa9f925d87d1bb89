/*
 * Long-press handler for the TV home screen. While liveImage is GONE and external app entry 0 is
 * inactive, it shows a choice dialog with stop and full screen items, whose taps go to
 * HomeTVDialogClickListener.
 */
package app.home.listeners;

import android.util.Log;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.norlabex.cat.dog.player.activity.home.HomeTVActivity;
import com.ftsol.k.media.R;

public final class TvLongClickOptionsListener implements View.OnLongClickListener {

    public final HomeTVActivity activity;

    @Override
    public final boolean onLongClick(View v) {
        // If liveImage is VISIBLE or INVISIBLE, or if entry 0 is active, no dialog is shown, yet
        // the press is still consumed.
        if (activity.liveImage.getVisibility() == View.GONE) {
            Log.e("longClick", "longClick");
            if (!activity.configuration.getExternal_apps().get(0).isIs_active()) {
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                builder.setTitle(activity.getString(R.string.choose_option));
                // The item order fixes the indexes the listener receives: stop is 0 and full
                // screen is 1.
                builder.setItems(new String[]{activity.getString(R.string.stop), activity.getString(R.string.full_screen)}, new HomeTVDialogClickListener(activity));
                builder.show();
            }
        }
        return true;
    }

    public TvLongClickOptionsListener(HomeTVActivity activity) {
        this.activity = activity;
    }
}
