/*
 * Forwards a long press on one of InstalledAppActivity's list items to onAppLongClick, passing all
 * four arguments through unchanged.
 */
package app.home.listeners;

import android.view.View;
import android.widget.AdapterView;

import com.norlabex.cat.dog.player.activity.home.InstalledAppActivity;

public final class InstalledAppItemLongClickListener implements
        AdapterView.OnItemLongClickListener {

    public final InstalledAppActivity activity;

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        this.activity.onAppLongClick(parent, view, position, id);
        // Returning true consumes the event, so no item click follows the long press.
        return true;
    }

    public InstalledAppItemLongClickListener(InstalledAppActivity activity) {
        this.activity = activity;
    }

}
