/*
 * Lists every launchable app in a grid and keeps the favourite-package list in preferences.
 * onCreate loads all apps with loadApps and shows their names in the same order, so a grid
 * position indexes apps directly. The TV home later calls loadApps with the saved favourites to
 * build its row.
 */
package com.norlabex.cat.dog.player.activity.home;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.norlabex.cat.dog.player.R;
import com.norlabex.cat.dog.player.helper.SharedPreferenceHelper;
import com.norlabex.cat.dog.player.model.ExternalAppModel;
import com.norlabex.cat.dog.player.utils.Utils;

import app.home.listeners.InstalledAppItemClickListener;
import app.home.listeners.InstalledAppItemLongClickListener;

import es.dmoral.toasty.Toasty;

import java.util.ArrayList;
import java.util.List;

/**
 * The device's launchable apps (opened from the TV home's apps tile). A tap launches one; a long
 * press adds it to or removes it from the favourite apps that the TV home shows.
 */
public class InstalledAppActivity extends AppCompatActivity {
    /** Each app as its label (name) and package name. */
    public List<ExternalAppModel> apps;
    /**
     * From createScreen; reads and writes the favourite packages.
     */
    private SharedPreferenceHelper preferenceHelper;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        preferenceHelper = HomeSupport.createScreen(this, R.layout.activity_installed_app);
        // Null selects every launchable app.
        apps = loadApps(this, null);
        GridView appGrid = findViewById(R.id.installed_apps);
        // Adapter order equals apps, so the item listeners can use apps.get(position).
        appGrid.setAdapter(HomeSupport.namesAdapter(this, apps));
        appGrid.setOnItemClickListener(new InstalledAppItemClickListener(this));
        appGrid.setOnItemLongClickListener(new InstalledAppItemLongClickListener(this));
    }

    @Override
    public void onResume() {
        super.onResume();
        Utils.FullScreenCall(this);
    }

    /** Toggles the app's package in the favourite apps. */
    public void onAppLongClick(AdapterView<?> parent, View view, int position, long id) {
        // position comes from the grid, whose items follow apps one to one.
        ExternalAppModel app = apps.get(position);
        List<String> favApps = preferenceHelper.getSharedPreferenceFavApps();
        // remove drops the first match and reports whether it was there, so one call both tests
        // and removes. Example: favourites [a, b] with a long press on b leaves [a].
        if (favApps.remove(app.getPackage_name())) {
            Toasty.info(this, app.getName() + getString(R.string.is_removed_from_fav), Toast.LENGTH_SHORT, true).show();
        } else {
            favApps.add(app.getPackage_name());
            Toasty.success(this, app.getName() + getString(R.string.is_added_to_fav), Toast.LENGTH_SHORT, true).show();
        }
        // The changed list is written back in both cases; the TV home reads it on its next resume.
        preferenceHelper.setSharedPreferenceFavApps(favApps);
    }

    /**
     * The launchable apps (ACTION_MAIN / CATEGORY_LAUNCHER), only those of packages unless it is
     * null.
     */
    static List<ExternalAppModel> loadApps(Context context, List<String> packages) {
        PackageManager packageManager = context.getPackageManager();
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        List<ExternalAppModel> apps = new ArrayList<>();
        // One entry per launcher activity, so a package with two launcher activities appears
        // twice.
        for (ResolveInfo info : packageManager.queryIntentActivities(intent, 0)) {
            // contains matches exact package names.
            if (packages == null || packages.contains(info.activityInfo.packageName)) {
                ExternalAppModel app = new ExternalAppModel();
                // The label is the app's visible name; both fields are set directly on the model.
                app.name = info.loadLabel(packageManager).toString();
                app.package_name = info.activityInfo.packageName;
                apps.add(app);
            }
        }
        return apps;
    }
}
