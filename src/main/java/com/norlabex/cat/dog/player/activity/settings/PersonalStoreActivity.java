/*
 * Builds a list screen from the saved Configuration, picking its rows by the "mode" extra, and
 * launches or installs the app behind a tapped row. onCreate fills four parallel lists through
 * addRow, so that one index describes one row in all of them. A click goes to open, which either
 * starts the installed package or calls install. install shows a blocking progress dialog,
 * downloads the APK with PRDownloader and hands the finished file to Function.executeInstallApk.
 */
package com.norlabex.cat.dog.player.activity.settings;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import com.downloader.OnDownloadListener;
import com.downloader.PRDownloader;
import com.downloader.PRDownloaderConfig;
import com.norlabex.cat.dog.player.R;
import com.norlabex.cat.dog.player.helper.SharedPreferenceHelper;
import com.norlabex.cat.dog.player.model.Configuration;
import com.norlabex.cat.dog.player.model.ExternalAppModel;
import com.norlabex.cat.dog.player.model.PersonalStore;
import com.norlabex.cat.dog.player.utils.Function;
import com.norlabex.cat.dog.player.utils.Utils;

import app.home.listeners.DownloadProgressDialogListener;

import es.dmoral.toasty.Toasty;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Lists the configuration's personal stores (extra "mode" = "store") or its active external apps
 * ("addons"). A tap launches an installed app; a missing one is downloaded into the app's
 * Download folder and handed to the installer.
 */
public class PersonalStoreActivity extends AppCompatActivity {
    /**
     * Read once in onCreate; later changes to the saved configuration show only when the activity
     * is created again.
     */
    public Configuration configuration;
    public ListView listView;
    /**
     * Replaced on every install call; it is non-cancelable, so it stays up until the download
     * completes or fails.
     */
    public ProgressDialog progressDialog;
    /** Per row: package name, APK URL, name and version code (0 for external apps). */
    public List<String> packageNames = new ArrayList<>();
    /**
     * These lists must stay the same length and order, because open looks up all four by the same
     * clicked position.
     */
    public List<String> urls = new ArrayList<>();
    public List<String> names = new ArrayList<>();
    public List<Integer> versionCodes = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_store);
        configuration = new SharedPreferenceHelper(this).getConfiguration();
        listView = findViewById(R.id.list_store);
        // Comparing from the literal keeps a missing extra safe: no extra, or any other value,
        // falls through to the personal store branch.
        if ("addons".equals(getIntent().getStringExtra("mode"))) {
            for (ExternalAppModel app : configuration.getExternal_apps()) {
                // Inactive external apps get no row at all, so they can never be opened or
                // installed from here.
                if (app.isIs_active()) {
                    addRow(app.getPackage_name(), app.getUrl(), app.getName(), 0);
                }
            }
        } else {
            for (PersonalStore store : configuration.getPersonalStores()) {
                // The store's id is used as the package name for the installed check and the
                // launch intent.
                addRow(store.getId(), store.getUrl(), store.getName(), store.getVersion_code());
            }
        }
        // The adapter shows the names list in insertion order, so a row's position is its index in
        // every parallel list.
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
        listView.setOnItemClickListener((parent, view, position, id) -> open(position));
    }

    private void addRow(String packageName, String url, String name, int versionCode) {
        packageNames.add(packageName);
        urls.add(url);
        names.add(name);
        versionCodes.add(versionCode);
    }

    /**
     * Launches the row's app when it is installed, otherwise downloads and installs it.
     */
    public void open(int position) {
        String packageName = packageNames.get(position);
        // Whether the app counts as installed also depends on the version code, which is 0 for
        // every external app row.
        if (Utils.isAppInstalled(this, packageName, versionCodes.get(position))) {
            Intent intent = getPackageManager().getLaunchIntentForPackage(packageName);
            // getLaunchIntentForPackage returns null for a package with no launchable activity, so
            // that case gets an error toast instead of a crash.
            if (intent != null) {
                startActivity(intent);
            } else {
                Toasty.error(this, getString(R.string.store_cannot_open)).show();
            }
        } else {
            // The file is named after the display name, so two rows with the same name download to
            // the same path.
            install(urls.get(position), names.get(position) + ".apk");
        }
    }

    /**
     * PRDownloader writes fileName + ".temp"; on completion it is renamed to fileName and
     * installed through Function.executeInstallApk.
     */
    public void install(String url, String fileName) {
        // The APK goes into the app-specific external Downloads folder, which needs no storage
        // permission.
        String dirPath = getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath();

        progressDialog = new ProgressDialog(this);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setMessage(getString(R.string.downloading_in_progress));
        // The dialog starts indeterminate and cannot be dismissed with Back, so the user cannot
        // tap another row while this download runs.
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(false);
        progressDialog.show();

        // Connect and read timeouts are 30000 ms, i.e. 30 seconds each; PRDownloader is
        // initialized before every download.
        PRDownloaderConfig config = PRDownloaderConfig.newBuilder().setReadTimeout(30000).setConnectTimeout(30000).build();
        PRDownloader.initialize(getApplicationContext(), config);
        PRDownloader.download(url, dirPath, fileName).build()
                .setOnProgressListener(new DownloadProgressDialogListener(progressDialog))
                .start(new OnDownloadListener() {
                    @Override
                    public void onDownloadComplete() {
                        progressDialog.dismiss();
                        File file = new File(dirPath, fileName);
                        // The result of renameTo is not checked; the installer is handed the final
                        // path either way.
                        new File(dirPath, fileName + ".temp").renameTo(file);
                        Function.executeInstallApk(PersonalStoreActivity.this, file);
                    }

                    @Override
                    public void onError(com.downloader.Error error) {
                        progressDialog.dismiss();
                        // On failure no install is attempted; the user only sees the toast.
                        Toasty.error(PersonalStoreActivity.this, getString(R.string.store_download_failed)).show();
                    }
                });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, including the return from the installer or from a launched app.
        Utils.FullScreenCall(this);
    }
}
