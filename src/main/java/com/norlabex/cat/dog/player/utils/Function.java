/*
 * Hands a downloaded APK to the system installer through a FileProvider content URI and an
 * ACTION_VIEW intent.
 */
package com.norlabex.cat.dog.player.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.core.content.FileProvider;

import java.io.File;

/**
 * APK install helper.
 */
public class Function {

    /**
     * Opens the system installer for the APK file, shared through the app's FileProvider
     * (authority: package name + ".fileprovider").
     */
    public static void executeInstallApk(Context context, File file) {
        Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        // NEW_TASK allows starting from a non-activity context, and the read grant lets the
        // installer open the URI.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(intent);
    }
}
