package app.home.listeners;

import android.view.View;
import android.widget.AdapterView;

import com.norlabex.cat.dog.player.activity.home.InstalledAppActivity;

public final class InstalledAppItemClickListener implements
        AdapterView.OnItemClickListener {

    public final InstalledAppActivity activity;

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        try {
            // The position indexes activity.apps. If the app cannot be launched, the exception is
            // caught and the tap does nothing.
            this.activity.startActivity(this.activity.getPackageManager().getLaunchIntentForPackage(this.activity.apps.get(position).getPackage_name()));
        } catch (Exception e) {
        }
    }

    public InstalledAppItemClickListener(InstalledAppActivity installedAppActivity) {
        this.activity = installedAppActivity;
    }

}
