/*
 * Launches the favourite app found at the clicked position in HomeTVActivity's favApps list.
 */
package app.home.listeners;

import android.view.View;

import com.norlabex.cat.dog.player.activity.home.HomeTVActivity;

import it.sephiroth.android.library.widget.AdapterView;

import app.strings.Helpers;

public final class HomeTVItemClickListener implements
        AdapterView.OnItemClickListener {

    public final HomeTVActivity activity;

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Any exception from the lookup or the launch, including one for a position outside
        // favApps, is caught and dropped, so the click then does nothing.
        try {
            Helpers.launchExternalApp(this.activity.favApps.get(position), this.activity.getPackageManager(), this.activity);
        } catch (Exception e) {
        }
    }

    public HomeTVItemClickListener(HomeTVActivity homeTVActivity) {
        this.activity = homeTVActivity;
    }

}
