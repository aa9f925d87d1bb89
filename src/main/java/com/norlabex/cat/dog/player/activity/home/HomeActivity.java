/*
 * Wires the phone home's views to listener objects and forwards each action to static HomeSupport
 * helpers. It keeps only the state those helpers and listeners read back: the preferences, the
 * current configuration, the last dialog and its customer field, the preview player and its views,
 * and the multi-screen choice. onCreate builds the screen before attaching the player and
 * listeners, and applies the configuration last. Listeners read configuration through this
 * activity when tapped, so they always see the current value. onResume hands the placeholder,
 * player layout and fragment to HomeSupport.resume for the preview.
 */
package com.norlabex.cat.dog.player.activity.home;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.norlabex.cat.dog.player.R;
import com.norlabex.cat.dog.player.activity.multi.MultiActivity;
import com.norlabex.cat.dog.player.helper.SharedPreferenceHelper;
import com.norlabex.cat.dog.player.model.Configuration;
import com.norlabex.cat.dog.player.players.ExtendExoplayerFragment;

import app.home.listeners.ActivityExternalAppClickListener;
import app.home.listeners.ActivityLongClickListener;
import app.home.listeners.ActivityLongClickNoopListener;
import app.home.listeners.ChoiceStartActivityListener;
import app.home.listeners.DownloadCancelListener;
import app.home.listeners.HomeActivityDismissListener;
import app.home.listeners.HomeActivityStartListener;
import app.home.listeners.HomeConfigurationClickListener;
import app.home.listeners.HomeContentLongClickListener;
import app.home.listeners.HomeDialogClickListener;
import app.home.listeners.HomeDismissClickListener;
import app.home.listeners.HomeDownloadProgressListener;
import app.home.listeners.HomeExternalAppClickListener;
import app.home.listeners.HomeExternalAppSeriesClickListener;
import app.home.listeners.HomeExternalAppSettingsClickListener;
import app.home.listeners.HomeLongClickListener;
import app.home.listeners.HomePauseListener;
import app.home.listeners.HomeVpnClickListener;
import app.home.listeners.InstallAppClickListener;
import app.home.listeners.MovieLongClickListener;
import app.home.listeners.RemoveAppClickListener;
import app.home.listeners.SelectOptionClickListener;

/**
 * Phone home: tiles for live TV, movies, series and settings (each replaced by its external app
 * when that slot is active), VPN, and a preview of the saved channel. A long press on the logo
 * asks for the customer code, on the preview offers stop / full screen, on the live tile the
 * multi-screen count.
 */
public class HomeActivity extends AppCompatActivity {
    /**
     * Returned by HomeSupport.createScreen and passed into most HomeSupport calls, so it is set
     * before anything else in onCreate.
     */
    public SharedPreferenceHelper preferenceHelper;
    /**
     * The external-app listeners read this field on every tap, so a configuration loaded for a new
     * code takes effect without rebuilding them.
     */
    public Configuration configuration;
    /** The customer-code dialog or the companion-apps dialog, whichever was shown last. */
    public AlertDialog dialog;
    public EditText customerEdit;
    /**
     * Created with the activity, so the field is never null; attachPlayer places it in
     * home_player.
     */
    public ExtendExoplayerFragment playerFragment = new ExtendExoplayerFragment();
    /**
     * onLiveLongClick treats a GONE placeholder as the preview playing.
     */
    public View placeholderView;
    public View playerLayout;
    /** The multi-screen choice: 0..3 for 2, 3, 4 or 6 screens. */
    public int savedPosition = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Sets the layout and returns the preferences the rest of onCreate depends on, so it runs
        // first.
        preferenceHelper = HomeSupport.createScreen(this, R.layout.activity_home);
        placeholderView = findViewById(R.id.home_placeholder);
        // Keeps the returned layout for HomeSupport.resume.
        playerLayout = HomeSupport.attachPlayer(this, R.id.home_player, playerFragment);

        findViewById(R.id.image_logo).setOnLongClickListener(new ActivityLongClickListener(this));
        findViewById(R.id.home_preview).setOnLongClickListener(new HomeContentLongClickListener(this));
        View liveButton = findViewById(R.id.home_live);
        liveButton.setOnClickListener(new HomeExternalAppClickListener(this));
        liveButton.setOnLongClickListener(new HomeLongClickListener(this));
        View movieButton = findViewById(R.id.home_movies);
        movieButton.setOnClickListener(new ActivityExternalAppClickListener(this));
        movieButton.setOnLongClickListener(MovieLongClickListener.instance);
        findViewById(R.id.home_series).setOnClickListener(new HomeExternalAppSeriesClickListener(this));
        View settingsButton = findViewById(R.id.home_settings);
        settingsButton.setOnClickListener(new HomeExternalAppSettingsClickListener(this));
        settingsButton.setOnLongClickListener(ActivityLongClickNoopListener.INSTANCE);
        findViewById(R.id.home_vpn).setOnClickListener(new HomeVpnClickListener(this));
        // Runs after every listener is attached, and the applied result replaces the field.
        configuration = HomeSupport.applyConfiguration(this, preferenceHelper.getConfiguration());
    }

    @Override
    public void onResume() {
        super.onResume();
        HomeSupport.resume(this, preferenceHelper, placeholderView, playerLayout, playerFragment);
    }

    public void live(View view) {
        HomeSupport.openLive(this);
    }

    public void movie(View view) {
        HomeSupport.openMovies(this, configuration, preferenceHelper);
    }

    /** The companion series app, or the dialog that installs / removes the companion apps. */
    public void serie(View view) {
        // The previous dialog goes in and the one now shown comes back, so dialog always points at
        // the latest.
        dialog = HomeSupport.openSeries(this, configuration, preferenceHelper, dialog, new InstallAppClickListener(this, true),
                new RemoveAppClickListener(this, true), new InstallAppClickListener(this, false), new RemoveAppClickListener(this, false));
    }

    public void settings(View view) {
        HomeSupport.openSettings(this);
    }

    public void startListChannelActivity(int categoryPos, boolean isFull) {
        HomeSupport.openLiveCategory(this, preferenceHelper, categoryPos, isFull);
    }

    /** Downloads the APK with a progress dialog, then installs it. */
    public void install(String url, String name) {
        // Uses this screen's own start, pause and cancel listeners, and builds a new progress
        // listener for each download through the constructor reference.
        HomeSupport.install(this, url, name, HomeActivityStartListener.INSTANCE, HomePauseListener.INSTANCE, DownloadCancelListener.instance,
                HomeDownloadProgressListener::new);
    }

    /** Loads the configuration for the code and applies it. */
    public void getConfiguration(String customerCode) {
        // Unlike HomeNewActivity, the current configuration is passed in, and whatever comes back
        // replaces the field, null included.
        configuration = HomeSupport.loadConfiguration(this, preferenceHelper, customerCode, configuration);
    }

    public void onCustomerLongClick(View view) {
        dialog = HomeSupport.showCustomerDialog(this, new HomeConfigurationClickListener(this),
                new HomeDismissClickListener(this), new HomeActivityDismissListener(this));
        // Taken from the returned dialog's content, which an AlertDialog has only once it is
        // shown.
        customerEdit = dialog.findViewById(R.id.edit_customer);
    }

    /** Stop / full screen, while the preview plays. */
    public void onLiveLongClick(View view) {
        // No menu while the placeholder is visible, that is, while nothing plays.
        if (placeholderView.getVisibility() == View.GONE) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(getString(R.string.choose_option));
            builder.setItems(new String[]{getString(R.string.stop), getString(R.string.full_screen)}, new HomeDialogClickListener(this));
            builder.show();
        }
    }

    /** The multi-screen count, then MultiActivity with "num_screen". */
    public void onTvLongClick(View view) {
        // Reset on every open, so an earlier choice does not carry into a dialog whose check
        // starts on item 0.
        savedPosition = 0;
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.MaterialThemeDialog);
        builder.setTitle(getString(R.string.screen_count));
        String[] items = {getString(R.string.dual_screen), getString(R.string.triple_screen), getString(R.string.four_screen), getString(R.string.six_screen)};
        // The initial check 0 matches the reset savedPosition, so pressing OK without a pick means
        // two screens.
        builder.setSingleChoiceItems(items, 0, new SelectOptionClickListener(this));
        // The Intent is built here but started by the listener when OK is pressed.
        builder.setPositiveButton(getString(R.string.ok), new ChoiceStartActivityListener(this, new Intent(this, MultiActivity.class)));
        // Cancel only closes the dialog.
        builder.setNegativeButton(getString(R.string.cancel), null);
        builder.create().show();
    }
}
