package app.home.listeners;

import android.view.View;

import com.norlabex.cat.dog.player.activity.home.HomeNewActivity;

import it.sephiroth.android.library.widget.AdapterView;

/**
 * Launches the external app at the tapped grid position.
 */
public final class NewItemLaunchListener implements AdapterView.OnItemClickListener {

    public final HomeNewActivity activity;

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // getLaunchIntentForPackage returns null for packages with no launcher entry. That
        // failure, or a position outside externalApps, is swallowed and the tap does nothing.
        try {
            activity.startActivity(activity.getPackageManager().getLaunchIntentForPackage(activity.externalApps.get(position).getPackage_name()));
        } catch (Exception ignored) {

        }
    }

    public NewItemLaunchListener(HomeNewActivity activity) {
        this.activity = activity;
    }
}
