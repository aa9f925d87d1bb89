/*
 * Launches the installed app found at the clicked list position in InstalledAppActivity.
 */
package app.home.listeners;

import android.view.View;
import android.widget.AdapterView;

import com.norlabex.cat.dog.player.activity.home.InstalledAppActivity;

import app.strings.Helpers;

public final class InstalledAppItemClickListener implements
        AdapterView.OnItemClickListener {

    public final InstalledAppActivity activity;

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Any exception thrown here, including one for a position outside apps, is caught and
        // ignored, so a bad position leaves the screen as it was without an error.
        try {
            // The position indexes activity.apps. An app that cannot be launched is reported by
            // launchExternalApp.
            Helpers.launchExternalApp(this.activity.apps.get(position), this.activity.getPackageManager(), this.activity);
        } catch (Exception e) {
        }
    }

    public InstalledAppItemClickListener(InstalledAppActivity installedAppActivity) {
        this.activity = installedAppActivity;
    }

}
