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
        HomeTVActivity context = this.activity;
        try {
            Helpers.launchExternalApp(context.favApps.get(position), context.getPackageManager(), context);
        } catch (Exception e) {
        }
    }

    public HomeTVItemClickListener(HomeTVActivity homeTVActivity) {
        this.activity = homeTVActivity;
    }

}
