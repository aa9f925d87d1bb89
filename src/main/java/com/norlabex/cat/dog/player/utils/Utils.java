/*
 * Stateless helpers over platform services: the window's system UI flags, the package manager and
 * the UI mode service.
 */
package com.norlabex.cat.dog.player.utils;

import android.app.Activity;
import android.app.UiModeManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.view.View;

import androidx.core.content.pm.PackageInfoCompat;

/**
 * Screen and device helpers.
 */
public class Utils {

    /**
     * Hides the status and navigation bars (immersive sticky full screen).
     */
    public static void FullScreenCall(Activity activity) {
        View decorView = activity.getWindow().getDecorView();
        // The LAYOUT_ flags lay the content out as if the bars were absent, so it does not shift
        // when they reappear. IMMERSIVE_STICKY makes a swipe show the bars only for a moment.
        decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }

    /**
     * True when the package is installed with at least this version code (0 accepts any version).
     */
    public static boolean isAppInstalled(Context context, String packageName, int versionCode) {
        if (packageName == null || packageName.isEmpty())
            return false;
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(packageName, 0);
            // The long version code is compared; e.g. an installed version 5 passes a request for
            // 3 but not a request for 7.
            return PackageInfoCompat.getLongVersionCode(info) >= versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // An uninstalled package surfaces as this exception, which is turned into false.
            return false;
        }
    }

    /**
     * True on a TV: UI mode television, or the leanback feature.
     */
    public static boolean checkIsTelevision(Context context) {
        UiModeManager uiModeManager = (UiModeManager) context.getSystemService(Context.UI_MODE_SERVICE);
        // The UI mode is checked first; the leanback feature then catches TVs that report another
        // mode.
        if (uiModeManager.getCurrentModeType() == Configuration.UI_MODE_TYPE_TELEVISION)
            return true;
        return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_LEANBACK);
    }
}
