/*
 * On a long press, shows a menu offering stop and full screen that is handled by
 * HomeNewDialogClickListener, but only while the placeholder view is hidden.
 */
package app.home.listeners;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.norlabex.cat.dog.player.activity.home.HomeNewActivity;
import com.ftsol.k.media.R;

public final class HomeNewLongClickListener implements
        View.OnLongClickListener {

    public final HomeNewActivity activity;

    @Override
    public boolean onLongClick(View v) {
        // The stop action sets the placeholder VISIBLE, so after stopping, long presses show
        // nothing until the placeholder is hidden again.
        if (this.activity.placeholderView.getVisibility() == View.GONE) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this.activity);
            builder.setTitle(this.activity.getString(R.string.choose_option));
            // Item order matters: index 0 is stop and index 1 is full screen, matching the which
            // values that the dialog listener tests.
            String[] items = {this.activity.getString(R.string.stop), this.activity.getString(R.string.full_screen)};
            builder.setItems(items, new HomeNewDialogClickListener(this.activity));
            builder.show();
        }
        // The press is consumed even when no menu is shown.
        return true;
    }

    public HomeNewLongClickListener(HomeNewActivity homeNewActivity) {
        this.activity = homeNewActivity;
    }

}
