/*
 * Wires the TV home's tiles to listener objects that receive this activity, plus handler methods
 * (live, movie, serie and so on) that delegate to HomeSupport. onCreate attaches the player
 * fragment and reads the stored configuration. Every onResume replays the saved channel and
 * rebuilds the favourite-app row from preferences. The dialog field is shared by the customer-code
 * and companion dialogs, and getConfiguration replaces configuration once a code is submitted.
 */
package com.norlabex.cat.dog.player.activity.home;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.norlabex.cat.dog.player.R;
import com.norlabex.cat.dog.player.helper.SharedPreferenceHelper;
import com.norlabex.cat.dog.player.model.Configuration;
import com.norlabex.cat.dog.player.model.ExternalAppModel;
import com.norlabex.cat.dog.player.players.ExtendExoplayerFragment;

import app.home.listeners.DownloadProgressListener;
import app.home.listeners.HomeTVCancelListener;
import app.home.listeners.HomeTVDismissClickListener;
import app.home.listeners.HomeTVDismissListener;
import app.home.listeners.HomeTVExternalAppClickListener;
import app.home.listeners.HomeTVItemClickListener;
import app.home.listeners.HomeTVLongClickListener;
import app.home.listeners.HomeTVPauseListener;
import app.home.listeners.HomeTVPersonalStoreClickListener;
import app.home.listeners.HomeTVStartListener;
import app.home.listeners.HomeTVSubmitClickListener;
import app.home.listeners.HomeTVVpnClickListener;
import app.home.listeners.TvExternalAppClickListener;
import app.home.listeners.TvExternalAppFileManagerListener;
import app.home.listeners.TvExternalAppInstalledAppsListener;
import app.home.listeners.TvExternalAppLiveListener;
import app.home.listeners.TvExternalAppSettingsListener;
import app.home.listeners.TvLongClickIgnoreListener;
import app.home.listeners.TvLongClickLogListener;
import app.home.listeners.TvLongClickOptionsListener;
import app.home.listeners.TvRemoveAppClickListener;
import it.sephiroth.android.library.widget.HListView;

import java.util.List;

/**
 * TV home: tiles for live TV (with the preview of the saved channel), movies, series, settings,
 * apps, file manager and VPN, each replaced by its external app when that slot is active, and the
 * row of favourite apps. A long press on the logo asks for the customer code, on the live tile
 * offers stop / full screen.
 */
public class HomeTVActivity extends AppCompatActivity {
    /**
     * Created in onCreate and used by resume, the series and live-category handlers and
     * getConfiguration.
     */
    public SharedPreferenceHelper preferenceHelper;
    public Configuration configuration;
    /** The customer-code dialog or the companion-apps dialog, whichever was shown last. */
    public AlertDialog dialog;
    public EditText customerEdit;
    /**
     * Created with the activity; attached to the player frame in onCreate.
     */
    public ExtendExoplayerFragment playerFragment = new ExtendExoplayerFragment();
    /** The live tile's image, hidden while the preview plays; liveImage is the same view. */
    public View placeholderView;
    public View liveImage;
    /**
     * The frame returned by attachPlayer, visible only while a saved channel plays.
     */
    public View playerLayout;
    /** The favourite apps (InstalledAppActivity's long press) shown in the row. */
    public List<ExternalAppModel> favApps;
    /**
     * Its adapter is rebuilt from favApps on every resume.
     */
    private HListView favAppsView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        preferenceHelper = HomeSupport.createScreen(this, R.layout.activity_home_tv);
        // Both fields point at one view.
        liveImage = placeholderView = findViewById(R.id.home_tv_live_image);
        // Attached here so the fragment is in place before onResume asks it to play.
        playerLayout = HomeSupport.attachPlayer(this, R.id.home_tv_player, playerFragment);

        findViewById(R.id.image_logo).setOnLongClickListener(new HomeTVLongClickListener(this));
        View liveTile = findViewById(R.id.home_tv_live);
        liveTile.setOnClickListener(new TvExternalAppLiveListener(this));
        liveTile.setOnLongClickListener(new TvLongClickOptionsListener(this));
        View movieTile = findViewById(R.id.home_tv_movies);
        movieTile.setOnClickListener(new HomeTVExternalAppClickListener(this));
        movieTile.setOnLongClickListener(TvLongClickLogListener.INSTANCE);
        View seriesTile = findViewById(R.id.home_tv_series);
        seriesTile.setOnClickListener(new TvExternalAppClickListener(this));
        seriesTile.setOnLongClickListener(TvLongClickIgnoreListener.INSTANCE);
        findViewById(R.id.home_tv_settings).setOnClickListener(new TvExternalAppSettingsListener(this));
        findViewById(R.id.home_tv_apps).setOnClickListener(new TvExternalAppInstalledAppsListener(this));
        findViewById(R.id.home_tv_file_manager).setOnClickListener(new TvExternalAppFileManagerListener(this));
        findViewById(R.id.home_tv_vpn).setOnClickListener(new HomeTVVpnClickListener(this));
        favAppsView = findViewById(R.id.home_tv_fav_apps);
        favAppsView.setOnItemClickListener(new HomeTVItemClickListener(this));
        // Read last; may be null, which the HomeSupport helpers treat as having no configuration.
        configuration = HomeSupport.applyConfiguration(this, preferenceHelper.getConfiguration());
    }

    /** Replays the preview and reloads the favourite apps, which InstalledAppActivity may change. */
    @Override
    public void onResume() {
        super.onResume();
        HomeSupport.resume(this, preferenceHelper, placeholderView, playerLayout, playerFragment);
        // loadApps keeps the package manager's order, not the order favourites were added; row
        // position i is favApps.get(i).
        favApps = InstalledAppActivity.loadApps(this, preferenceHelper.getSharedPreferenceFavApps());
        favAppsView.setAdapter(HomeSupport.namesAdapter(this, favApps));
    }

    public void live(View view) {
        HomeSupport.openLive(this);
    }

    public void movie(View view) {
        HomeSupport.openMovies(this, configuration, preferenceHelper);
    }

    /** The companion series app, or the dialog that installs / removes the companion apps. */
    public void serie(View view) {
        // true builds the movie buttons' listeners and false the series ones, matching openSeries'
        // parameter order. Passing dialog back in keeps the previous dialog when none is shown.
        dialog = HomeSupport.openSeries(this, configuration, preferenceHelper, dialog, new HomeTVPersonalStoreClickListener(this, true),
                new TvRemoveAppClickListener(this, true), new HomeTVPersonalStoreClickListener(this, false), new TvRemoveAppClickListener(this, false));
    }

    public void settings(View view) {
        HomeSupport.openSettings(this);
    }

    public void goToApps(View view) {
        startActivity(new Intent(this, InstalledAppActivity.class));
    }

    /** The device's file manager; nothing happens when there is none. */
    public void goToFileManager(View view) {
        // ACTION_GET_CONTENT with any type opens whichever picker the device offers.
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("*/*");
        try {
            // startActivity throws when no activity handles the intent; the empty catch swallows
            // that.
            startActivity(intent);
        } catch (Exception e) {
        }
    }

    public void startListChannelActivity(int categoryPos, boolean isFull) {
        HomeSupport.openLiveCategory(this, preferenceHelper, categoryPos, isFull);
    }

    /** Downloads the APK with a progress dialog, then installs it. */
    public void install(String url, String name) {
        // Same download flow as the slide home, but with the TV home's listeners and a
        // DownloadProgressListener built around the progress dialog.
        HomeSupport.install(this, url, name, HomeTVStartListener.INSTANCE, HomeTVPauseListener.instance, HomeTVCancelListener.INSTANCE,
                DownloadProgressListener::new);
    }

    /** Loads the configuration for the code and applies it. */
    public void getConfiguration(String customerCode) {
        // The current configuration is the fallback, so a failed load keeps it.
        configuration = HomeSupport.loadConfiguration(this, preferenceHelper, customerCode, configuration);
    }

    public void onCustomerLongClick(View view) {
        // Overwrites dialog, dropping any reference to an earlier companion dialog.
        dialog = HomeSupport.showCustomerDialog(this, new HomeTVSubmitClickListener(this),
                new HomeTVDismissClickListener(this), new HomeTVDismissListener(this));
        // Found after showCustomerDialog has shown the dialog.
        customerEdit = dialog.findViewById(R.id.edit_customer);
    }
}
