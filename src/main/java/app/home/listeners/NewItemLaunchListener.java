package app.home.listeners;

import android.view.View;

import com.norlabex.cat.dog.player.activity.home.HomeNewActivity;

import it.sephiroth.android.library.widget.AdapterView;

import app.strings.Helpers;

/**
 * Launches the external app at the tapped grid position.
 */
public final class NewItemLaunchListener implements AdapterView.OnItemClickListener {

    public final HomeNewActivity activity;

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // An app with no launch entry is reported by launchExternalApp. A position outside
        // externalApps is swallowed and the tap does nothing.
        try {
            Helpers.launchExternalApp(activity.externalApps.get(position), activity.getPackageManager(), activity);
        } catch (Exception ignored) {

        }
    }

    public NewItemLaunchListener(HomeNewActivity activity) {
        this.activity = activity;
    }
}
