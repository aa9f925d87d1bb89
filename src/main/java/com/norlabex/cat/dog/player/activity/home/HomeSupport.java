/*
 * Static helpers shared by the home activities; each caller passes itself plus its own listener
 * objects. A screen starts with createScreen and applyConfiguration. A customer code flows from
 * showCustomerDialog to loadConfiguration, which saves and applies the parsed configuration.
 * Movies and series try a companion app from the personal stores before falling back to built-in
 * screens. install starts a PRDownloader job whose ApkDownload owns the progress dialog and the
 * install step.
 */
package com.norlabex.cat.dog.player.activity.home;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.downloader.OnCancelListener;
import com.downloader.OnDownloadListener;
import com.downloader.OnPauseListener;
import com.downloader.OnProgressListener;
import com.downloader.OnStartOrResumeListener;
import com.downloader.PRDownloader;
import com.downloader.PRDownloaderConfig;
import com.norlabex.cat.dog.player.R;
import com.norlabex.cat.dog.player.activity.live.CategoryLiveActivity;
import com.norlabex.cat.dog.player.activity.live.ListChannelLiveActivity;
import com.norlabex.cat.dog.player.activity.live.LiveChannelNewActivity;
import com.norlabex.cat.dog.player.activity.settings.SettingsActivity;
import com.norlabex.cat.dog.player.apps.MasterMindsApp;
import com.norlabex.cat.dog.player.helper.SharedPreferenceHelper;
import com.norlabex.cat.dog.player.model.Configuration;
import com.norlabex.cat.dog.player.model.ExternalAppModel;
import com.norlabex.cat.dog.player.model.PersonalStore;
import com.norlabex.cat.dog.player.model.SelectedChannel;
import com.norlabex.cat.dog.player.players.ExtendExoplayerFragment;
import com.norlabex.cat.dog.player.utils.Function;
import com.norlabex.cat.dog.player.utils.Utils;
import com.google.gson.Gson;

import es.dmoral.toasty.Toasty;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import masterclient.Initialize;

/**
 * What the home screens do alike: the customer-code dialog, loading a configuration, the preview,
 * opening live TV, movies and settings, the companion apps and the APK download. Each home passes
 * in its own listener classes.
 */
final class HomeSupport {

    /**
     * No instances; every member is static.
     */
    private HomeSupport() {
    }

    /** Full screen with the layout; returns the screen's preferences. */
    static SharedPreferenceHelper createScreen(Activity activity, int layoutId) {
        // Fullscreen is set on the window before the layout is inflated into it; each call returns
        // a new preference helper for the caller to keep.
        activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        activity.setContentView(layoutId);
        return new SharedPreferenceHelper(activity);
    }

    /** Puts the player fragment in the player frame playerId and returns that frame. */
    static View attachPlayer(AppCompatActivity activity, int playerId, ExtendExoplayerFragment playerFragment) {
        // commitNow runs the replace at once, so the fragment is attached before the frame is
        // returned and before a later resume asks it to play.
        activity.getSupportFragmentManager().beginTransaction().replace(playerId, playerFragment).commitNow();
        return activity.findViewById(playerId);
    }

    /** Colours the home and loads its logo (R.id.image_logo) from the configuration, if any. */
    static Configuration applyConfiguration(Activity activity, Configuration configuration) {
        // Null passes straight through, so callers can assign the result to their field either
        // way.
        if (configuration != null) {
            configuration.setupBackgroundActivity(activity);
            configuration.setUpIconActivity(activity);
        }
        return configuration;
    }

    /**
     * As MainActivity.getConfiguration: parses Initialize.GET_NEW_URL and saves it with the code
     * and the FTP and recording hosts, then applies it. Returns fallback after the error toast when
     * it can't be read.
     */
    static Configuration loadConfiguration(Activity activity, SharedPreferenceHelper preferenceHelper, String customerCode, Configuration fallback) {
        try {
            // The return value is not used; the call is made before the JSON in
            // Initialize.GET_NEW_URL is parsed.
            MasterMindsApp.instance.getIptvclient();
            Configuration configuration = new Gson().fromJson(Initialize.GET_NEW_URL, Configuration.class);
            // A null parse result, like any exception from the lines above, skips the saving and
            // reaches the error toast.
            if (configuration != null) {
                // Configuration, code and hosts are stored only on success, so a failed attempt
                // leaves the saved customer unchanged.
                preferenceHelper.setConfiguration(configuration);
                preferenceHelper.setSharedPreferenceCUSTOMER(customerCode);
                preferenceHelper.setSharedPreferenceFtpHost(configuration.getFtp_host());
                preferenceHelper.setSharedPreferenceRecordingHost(configuration.getRecording_host());
                return applyConfiguration(activity, configuration);
            }
        } catch (Exception ignored) {
        }
        Toasty.error(activity, activity.getString(R.string.error_config), Toast.LENGTH_SHORT, true).show();
        // Homes pass their current configuration here, so after a failed load they keep using it,
        // possibly null.
        return fallback;
    }

    /**
     * Shows dlg_customer_login with the home's OK / cancel listeners and its dismiss listener,
     * kept off the system bars as MainActivity shows it. The code field is R.id.edit_customer.
     */
    static AlertDialog showCustomerDialog(Activity activity, View.OnClickListener okListener, View.OnClickListener cancelListener, DialogInterface.OnDismissListener dismissListener) {
        // Inflated without a parent; the dialog's own window hosts it.
        View layout = activity.getLayoutInflater().inflate(R.layout.dlg_customer_login, null);
        layout.findViewById(R.id.linAlertCodePin).setBackgroundColor(Color.parseColor("#400000"));
        ((TextView) layout.findViewById(R.id.txt_dns)).setText(activity.getString(R.string.customer));
        layout.findViewById(R.id.btnOk).setOnClickListener(okListener);
        layout.findViewById(R.id.btnCancel).setOnClickListener(cancelListener);
        AlertDialog dialog = new AlertDialog.Builder(activity).setView(layout).create();
        dialog.setOnDismissListener(dismissListener);
        // The window is not focusable while it is being shown, so showing it does not bring the
        // system bars back; the immersive flags are set on the decor view in the meantime.
        dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        dialog.getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        dialog.show();
        // Focus is allowed again only after show, so the code field can take input.
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        return dialog;
    }

    /**
     * As a home resumes: full screen again, and the saved channel plays in the player frame;
     * without one (or with an empty URL) the placeholder shows instead.
     */
    static void resume(Activity activity, SharedPreferenceHelper preferenceHelper, View placeholderView, View playerLayout, ExtendExoplayerFragment playerFragment) {
        Utils.FullScreenCall(activity);
        SelectedChannel selectedChannel = preferenceHelper.getSharedPreferenceSelectedChannel();
        // saved needs both a channel and a non-empty URL; if either is missing, the placeholder
        // shows and the player frame stays hidden and is not asked to play.
        boolean saved = selectedChannel != null && selectedChannel.getUrl().length() > 0;
        placeholderView.setVisibility(saved ? View.GONE : View.VISIBLE);
        playerLayout.setVisibility(saved ? View.VISIBLE : View.GONE);
        if (saved)
            playerFragment.play(selectedChannel.getUrl());
    }

    static void openLive(Activity activity) {
        activity.startActivity(new Intent(activity, CategoryLiveActivity.class));
    }

    /**
     * The live screen of the live format (0 ListChannelLiveActivity, 1 LiveChannelNewActivity)
     * at the category position of MasterMindsApp.getLiveCategories().
     */
    static void openLiveCategory(Activity activity, SharedPreferenceHelper preferenceHelper, int categoryPos, boolean isFull) {
        // Format 1 picks LiveChannelNewActivity; 0 and any other value pick
        // ListChannelLiveActivity.
        Intent intent = new Intent(activity, preferenceHelper.getSharedPreferenceLiveFormat() == 1
                ? LiveChannelNewActivity.class : ListChannelLiveActivity.class);
        // The category position and full-screen flag travel as these two keyed extras.
        intent.putExtra("category_pos", categoryPos);
        intent.putExtra("is_full", isFull);
        activity.startActivity(intent);
    }

    /**
     * Settings answers request code 1 with result 1 (nothing changed) or RESULT_OK (after a
     * parental-control change); neither needs the home to act: a changed theme or live format
     * makes Settings open the new home itself, and onResume replays the preview.
     */
    static void openSettings(Activity activity) {
        activity.startActivityForResult(new Intent(activity, SettingsActivity.class), 1);
    }

    /** The companion movies app when it is assigned and installed, else the built-in movies. */
    static void openMovies(Activity activity, Configuration configuration, SharedPreferenceHelper preferenceHelper) {
        // If no companion app was launched, ConnectingActivity opens with media_type set to movie.
        if (!launchCompanion(activity, configuration, preferenceHelper.getSharedPreferenceExternalMovieAssignment(), 0)) {
            Intent intent = new Intent(activity, ConnectingActivity.class);
            intent.putExtra("media_type", "movie");
            activity.startActivity(intent);
        }
    }

    /**
     * Launches the companion app of personal store index (0 movies, 1 series) when it is
     * assigned and installed at the store's version; false otherwise.
     */
    static boolean launchCompanion(Activity activity, Configuration configuration, boolean assigned, int index) {
        // The assignment flag is checked first, so an unassigned slot never reads the
        // configuration.
        if (!assigned || !hasCompanions(configuration))
            return false;
        PersonalStore store = configuration.getPersonalStores().get(index);
        // The store id serves as the package name here, both for the install check and for the
        // launch intent below.
        if (!Utils.isAppInstalled(activity, store.getId(), store.getVersion_code()))
            return false;
        Intent launch = activity.getPackageManager().getLaunchIntentForPackage(store.getId());
        // A package with no launcher activity yields null, and falls back like an app that is not
        // installed.
        if (launch == null)
            return false;
        activity.startActivity(launch);
        return true;
    }

    /** The install / remove listeners read personal stores 0 and 1. */
    static boolean hasCompanions(Configuration configuration) {
        // More than one store is required so that get(1) for series stays in range. Example: a
        // configuration with a single store sends both movies and series down the built-in paths.
        return configuration != null && configuration.getPersonalStores() != null && configuration.getPersonalStores().size() > 1;
    }

    /**
     * The companion series app when it is assigned and installed; else, when there are companion
     * apps, shows dlg_home_companion (install / remove the movies app and the series app) and
     * returns it. Returns dialog when it shows none.
     */
    static AlertDialog openSeries(Activity activity, Configuration configuration, SharedPreferenceHelper preferenceHelper, AlertDialog dialog,
                                  View.OnClickListener installMovie, View.OnClickListener removeMovie, View.OnClickListener installSeries, View.OnClickListener removeSeries) {
        // If the series app launches, or there are no stores, the dialog passed in is returned
        // unchanged, so the caller's field keeps its previous value.
        if (launchCompanion(activity, configuration, preferenceHelper.getSharedPreferenceExternalSeriesAssignment(), 1) || !hasCompanions(configuration))
            return dialog;
        View layout = activity.getLayoutInflater().inflate(R.layout.dlg_home_companion, null);
        layout.findViewById(R.id.btn_movie_install).setOnClickListener(installMovie);
        layout.findViewById(R.id.btn_movie_remove).setOnClickListener(removeMovie);
        layout.findViewById(R.id.btn_series_install).setOnClickListener(installSeries);
        layout.findViewById(R.id.btn_series_remove).setOnClickListener(removeSeries);
        // Builder.show creates and shows the dialog in one step; the caller stores the result.
        return new AlertDialog.Builder(activity).setView(layout).show();
    }

    /** A list adapter of the names of the apps, in order. */
    static ArrayAdapter<String> namesAdapter(Activity activity, List<ExternalAppModel> apps) {
        // Names are added in list order, so adapter position i matches apps.get(i) in the item
        // listeners.
        List<String> names = new ArrayList<>();
        for (ExternalAppModel app : apps)
            names.add(app.getName());
        return new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, names);
    }

    /**
     * install(url, name): downloads the APK with a progress dialog, then installs it. The home
     * passes its own listeners; progressListener makes the progress one on the progress dialog.
     */
    static void install(Activity activity, String url, String name, OnStartOrResumeListener startListener, OnPauseListener pauseListener,
                        OnCancelListener cancelListener, java.util.function.Function<ProgressDialog, OnProgressListener> progressListener) {
        // Constructing ApkDownload first initializes PRDownloader and shows the progress dialog,
        // both done before the request is built.
        ApkDownload download = new ApkDownload(activity, name);
        // The same object supplies the target directory and file name and, through start, receives
        // completion and errors.
        PRDownloader.download(url, download.dir, download.fileName).build()
                .setOnStartOrResumeListener(startListener)
                .setOnPauseListener(pauseListener)
                .setOnCancelListener(cancelListener)
                .setOnProgressListener(progressListener.apply(download.progressDialog))
                .start(download);
    }

    /**
     * One APK download of install(url, name): shows the progress dialog, and at the end renames
     * <name>.apk.temp to <name>.apk and hands it to the system installer.
     */
    private static final class ApkDownload implements OnDownloadListener {
        final Activity activity;
        /**
         * The app's external files directory, or its cache directory when that is unavailable.
         */
        final String dir;
        final String fileName;
        /**
         * Created and shown in the constructor, passed to the progress-listener factory by
         * install, and dismissed only on completion or error.
         */
        final ProgressDialog progressDialog;


        ApkDownload(Activity activity, String name) {
            this.activity = activity;
            File files = activity.getExternalFilesDir(null);
            // getExternalFilesDir returns null when shared storage is unavailable, hence the cache
            // fallback.
            this.dir = (files != null ? files : activity.getCacheDir()).getAbsolutePath();
            // Example: name Player gives Player.apk in that directory.
            this.fileName = name + ".apk";
            // Initialized on every download, with 30000 ms read and connect timeouts.
            PRDownloader.initialize(activity.getApplicationContext(),
                    PRDownloaderConfig.newBuilder().setReadTimeout(30000).setConnectTimeout(30000).build());
            progressDialog = new ProgressDialog(activity);
            progressDialog.setMessage(activity.getString(R.string.downloading_in_progress));
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            // Not cancelable, so the user cannot close it while the download runs.
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        @Override
        public void onDownloadComplete() {
            // Dismissed before the system installer is opened.
            progressDialog.dismiss();
            File file = new File(dir, fileName);
            // Moved to the final name before installing, so the installer receives the .apk path.
            new File(dir, fileName + ".temp").renameTo(file);
            Function.executeInstallApk(activity, file);
        }

        @Override
        public void onError(com.downloader.Error error) {
            // A failure only dismisses the dialog and shows a toast; nothing is retried.
            progressDialog.dismiss();
            Toasty.error(activity, activity.getString(R.string.home_download_error)).show();
        }
    }
}
