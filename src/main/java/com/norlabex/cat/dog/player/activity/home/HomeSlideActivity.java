/*
 * Builds the slide home's tiles and sends each tile tap through openTile, which looks up that
 * tile's external-app slot in the current configuration. The configuration is read from
 * preferences at the end of onCreate. getConfiguration replaces it after a customer code is
 * entered. The tile lambdas read the field only when tapped, so a tap always uses the latest
 * configuration.
 */
package com.norlabex.cat.dog.player.activity.home;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.norlabex.cat.dog.player.R;
import com.norlabex.cat.dog.player.helper.SharedPreferenceHelper;
import com.norlabex.cat.dog.player.model.Configuration;
import com.norlabex.cat.dog.player.model.ExternalAppModel;
import com.norlabex.cat.dog.player.utils.Utils;

import app.home.listeners.DownloadProgressDialogListener;
import app.home.listeners.HomeSlideDismissClickListener;
import app.home.listeners.SlideConfigurationClickListener;
import app.home.listeners.SlideDismissWindowListener;
import app.home.listeners.SlideDownloadCancelListener;
import app.home.listeners.SlideDownloadPauseListener;
import app.home.listeners.SlideLongClickListener;
import app.home.listeners.SlideStartResumeListener;
import app.home.listeners.SlideVpnClickListener;
import app.strings.Helpers;

/**
 * The slide home (theme 4): a sliding row of tiles for live TV, movies and settings (each replaced
 * by its external app when that slot is active, as on the TV home) and VPN. A long press on the
 * logo asks for the customer code.
 */
public class HomeSlideActivity extends AppCompatActivity {
    /**
     * May be null, since applyConfiguration passes null through; openTile then runs every tile's
     * built-in screen.
     */
    public Configuration configuration;
    /**
     * Set together with customerEdit by onCustomerLongClick; both are null until the logo has been
     * long-pressed.
     */
    public AlertDialog customerDialog;
    public EditText customerEdit;
    private SharedPreferenceHelper preferenceHelper;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        preferenceHelper = HomeSupport.createScreen(this, R.layout.activity_home_slide);
        findViewById(R.id.image_logo).setOnLongClickListener(new SlideLongClickListener(this));
        // Slots 0, 1 and 4 of the configuration's external apps belong to live TV, movies and
        // settings. The built-in action is wrapped in a Runnable so it runs only when the slot
        // does not take over.
        findViewById(R.id.home_slide_live).setOnClickListener(view -> openTile(0, () -> HomeSupport.openLive(this)));
        findViewById(R.id.home_slide_movies).setOnClickListener(view -> openTile(1, () -> HomeSupport.openMovies(this, configuration, preferenceHelper)));
        findViewById(R.id.home_slide_settings).setOnClickListener(view -> openTile(4, () -> HomeSupport.openSettings(this)));
        findViewById(R.id.home_slide_vpn).setOnClickListener(new SlideVpnClickListener(this));
        // Read last; the click lambdas use the field only at tap time, so attaching them first
        // does not matter.
        configuration = HomeSupport.applyConfiguration(this, preferenceHelper.getConfiguration());
    }

    @Override
    public void onResume() {
        super.onResume();
        Utils.FullScreenCall(this);
    }

    /**
     * External app slot: launched when active and installed, installed when active and missing;
     * inactive (or no configuration) opens the built-in screen.
     */
    private void openTile(int slot, Runnable builtIn) {
        // A null configuration gives a null app, so the built-in screen runs. Otherwise get(slot)
        // needs the external apps list to reach that index: at least five entries for the settings
        // slot 4.
        ExternalAppModel app = configuration == null ? null : configuration.getExternal_apps().get(slot);
        if (app == null || !app.isIs_active())
            builtIn.run();
        else if (Utils.isAppInstalled(this, app.getPackage_name(), 0))
            Helpers.launchExternalApp(app, getPackageManager(), this);
        else
            HomeSupport.install(this, app.getUrl(), app.getName(), SlideStartResumeListener.INSTANCE, SlideDownloadPauseListener.INSTANCE,
                    SlideDownloadCancelListener.INSTANCE, DownloadProgressDialogListener::new);
    }

    /** Loads the configuration for the code and applies it. */
    public void getConfiguration(String customerCode) {
        // The current configuration is passed as the fallback, so a failed load leaves the home as
        // it was.
        configuration = HomeSupport.loadConfiguration(this, preferenceHelper, customerCode, configuration);
    }

    public void onCustomerLongClick(View view) {
        customerDialog = HomeSupport.showCustomerDialog(this, new SlideConfigurationClickListener(this),
                new HomeSlideDismissClickListener(this), new SlideDismissWindowListener(this));
        // showCustomerDialog has already shown the dialog, so its layout is in place and the code
        // field can be found.
        customerEdit = customerDialog.findViewById(R.id.edit_customer);
    }
}
