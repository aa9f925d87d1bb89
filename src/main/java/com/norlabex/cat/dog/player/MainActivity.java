/*
 * Serves as the launch screen: it asks for runtime permissions, then either opens a login or home
 * screen after a short delay or, when a customer code is saved, loads a configuration and checks
 * for a newer app version first. Control runs onCreate → checkSDK23Permission or startApp →
 * getConfiguration → startNextEvent, then either VersionUpdate or startHomeActivity. Permission
 * results come back through onRequestPermissionsResult, which re-enters startApp. The methods
 * share the configuration, customerCode, sharedPrefHelper and progressDialog fields. A failed
 * configuration step opens the customer-code dialog, and its OK button runs getConfiguration
 * again.
 */
package com.norlabex.cat.dog.player;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.afollestad.materialdialogs.MaterialDialog;
import com.norlabex.cat.dog.player.activity.MultiDnsActivity;
import com.norlabex.cat.dog.player.activity.home.ConnectingActivity;
import com.norlabex.cat.dog.player.apps.EnigmaUtils;
import com.norlabex.cat.dog.player.apps.MasterMindsApp;
import com.norlabex.cat.dog.player.dlg.UpdateDlg;
import com.norlabex.cat.dog.player.helper.SharedPreferenceHelper;
import com.norlabex.cat.dog.player.model.Configuration;
import com.norlabex.cat.dog.player.model.User;
import com.norlabex.cat.dog.player.utils.Function;
import com.norlabex.cat.dog.player.utils.Utils;
import com.google.gson.Gson;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionDeniedResponse;
import com.karumi.dexter.listener.PermissionGrantedResponse;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.single.PermissionListener;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;

import es.dmoral.toasty.Toasty;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import masterclient.Initialize;

public class MainActivity extends AppCompatActivity {

    /**
     * Delay in milliseconds before startHomeActivity opens the next screen, so the splash stays up
     * about 4 seconds.
     */
    private final int SPLASH_DISPLAY_LENGTH = 4000;
    public SharedPreferenceHelper sharedPrefHelper;

    /**
     * startApp hex-encodes the bytes of this string and passes the result as the client's
     * application id.
     */
    private String SPLASH_CODE = EnigmaUtils.enigmatization(new byte[]{-34, -12, -106, 63, -127, 5, 65, 62, -13, 10, -59, -94, -116, -39, 39, -53});

    /**
     * Starts as an empty object. getConfiguration and startNextEvent replace it, and VersionUpdate
     * reads the APK URL from it.
     */
    public Configuration configuration = new Configuration();

    public MaterialDialog progressDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_main);
        sharedPrefHelper = new SharedPreferenceHelper(this);

        // Built once and shown only while an update downloads. VersionUpdate shows it in
        // onPreExecute and dismisses it in onPostExecute.
        progressDialog = new MaterialDialog.Builder(this)
                .title(MainActivity.this.getString(R.string.downloading_in_progress))
                .content(MainActivity.this.getString(R.string.downloading_in_progress))
                .backgroundColorRes(R.color.black)
                .contentColorRes(R.color.white)
                .titleColorRes(R.color.white)
                .progress(true, 0)
                .build();

        // Runtime permissions exist only from API 23 (M). On older releases they are granted at
        // install, so the app starts at once.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
            checkSDK23Permission();
        } else {
            startApp();
        }
        Utils.FullScreenCall(MainActivity.this);
    }

    //***********************************************
    //start is started by default and ask permissions
    //***********************************************
    @RequiresApi(api = Build.VERSION_CODES.M)
    private void checkSDK23Permission() {
        List<String> permissionsNeeded = new ArrayList<>();
        final List<String> permissionsList = new ArrayList<>();

        if (!addPermission(permissionsList, Manifest.permission.ACCESS_FINE_LOCATION))
            permissionsNeeded.add("ACCESS_FINE_LOCATION");

        if (!addPermission(permissionsList, Manifest.permission.ACCESS_COARSE_LOCATION))
            permissionsNeeded.add("ACCESS_COARSE_LOCATION");

        if (!addPermission(permissionsList, Manifest.permission.WRITE_EXTERNAL_STORAGE))
            permissionsNeeded.add("READ / WRITE SD CARD");

        // Any missing permissions are requested in one call, and the answer arrives in
        // onRequestPermissionsResult. The request code 124 is never checked there. With nothing
        // missing, startApp runs directly.
        if (permissionsList.size() > 0) {
            requestPermissions(permissionsList.toArray(new String[permissionsList.size()]), 124);
        } else {
            startApp();
        }
        Utils.FullScreenCall(MainActivity.this);
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    private boolean addPermission(List<String> permissionsList, String permission) {
        // An already granted permission returns true and is not added. A missing one is added and
        // returns the rationale flag. The caller decides whether to request based on the list, not
        // on this return value.
        if (ContextCompat.checkSelfPermission(MainActivity.this, permission) != PackageManager.PERMISSION_GRANTED) {
            permissionsList.add(permission);
            // Check for Rationale Option
            return shouldShowRequestPermissionRationale(permission);
        }
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // The app starts whatever the grant results are, so a denial does not block the launch.
        // Write permission is asked for again through Dexter before an update.
        startApp();
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    // showing customer code dialog to activate account
    public AlertDialog customerDialog;
    public TextView dnsText;
    public EditText customerEdit;
    public Button cancelButton, okButton;

    /**
     * The dialog cannot be cancelled by back or an outside tap, and Cancel closes the whole
     * activity. OK strips all whitespace before the lookup, so " AB 12 " becomes "AB12".
     */
    private void showCustomerDlg() {
        final AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        View alertLayout = getLayoutInflater().inflate(R.layout.dlg_customer_login, null);
        alertDialogBuilder.setView(alertLayout);
        alertLayout.findViewById(R.id.linAlertCodePin).setBackgroundColor(Color.parseColor("#400000"));
        dnsText = alertLayout.findViewById(R.id.txt_dns);
        dnsText.setText(getString(R.string.customer));
        customerEdit = alertLayout.findViewById(R.id.edit_customer);
        customerEdit.getBackground().mutate().setColorFilter(getResources().getColor(R.color.grey), PorterDuff.Mode.SRC_ATOP);
        cancelButton = alertLayout.findViewById(R.id.btnCancel);
        okButton = alertLayout.findViewById(R.id.btnOk);
        okButton.setOnClickListener(view -> {
            // need to check customer is valid or not
            customerCode = customerEdit.getText().toString().replaceAll("\\s", "");
            getConfiguration(customerCode);
        });
        cancelButton.setOnClickListener(view -> finish());
        customerDialog = alertDialogBuilder.create();
        customerDialog.setCancelable(false);

        customerDialog.setOnDismissListener(dialogInterface -> Utils.FullScreenCall(this));
        // The window is kept non-focusable while it is shown, so it can appear with the system
        // bars hidden. The flag is cleared after show so the edit field can take input.
        customerDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        // hide the navigation bar while the dialog is shown
        customerDialog.getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        customerDialog.show();
        customerDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
    }

    private void startApp() {
        // check if already in sharedPref
        MasterMindsApp.instance.getIptvclient().setApplicationId(EnigmaUtils.bytesToHex(SPLASH_CODE.getBytes()));
        customerCode = sharedPrefHelper.getSharedPreferenceCUSTOMER();
        if (customerCode == null || customerCode.isEmpty()) {
            // go to Home
            startHomeActivity();
        } else {
            // need to call getConfiguration to get config.
            customerCode = customerCode.replaceAll("\\s", "");
            getConfiguration(customerCode);
        }
    }

    /**
     * The user is read now, and the screen is chosen after the delay from that snapshot. With no
     * saved username the server-selection screen opens; otherwise ConnectingActivity opens with
     * media_type "live". finish() keeps back from returning to the splash.
     */
    private void startHomeActivity() {
        final User user = sharedPrefHelper.getSharedPreferenceUser();
        new Handler().postDelayed(() -> {
            Intent intent;
            if (user == null || user.getUsername() == null || user.getUsername().isEmpty()) {
                intent = new Intent(MainActivity.this, MultiDnsActivity.class);
            } else {
                intent = new Intent(MainActivity.this, ConnectingActivity.class);
                intent.putExtra("media_type", "live");
            }
            MainActivity.this.startActivity(intent);
            finish();
        }, SPLASH_DISPLAY_LENGTH);
    }

    public ImageView logoView;

    private void startNextEvent() {
        configuration = sharedPrefHelper.getConfiguration();
        logoView = findViewById(R.id.image_logo);
        try {
            // The logo is loaded with memory and network caching off, so a changed logo at the
            // same URL shows up. Any exception from the load is ignored and the launch goes on.
            Picasso.get().load(configuration.getAppLogo()).networkPolicy(NetworkPolicy.NO_CACHE).memoryPolicy(MemoryPolicy.NO_CACHE).into(logoView);
        } catch (Exception ignored) {
        }
        if (configuration != null) {
            MasterMindsApp.instance.versionCheck();
            MasterMindsApp.instance.loadVersion();
            double installedVersion;
            // The installed version is parsed as a double, e.g. "2.8" → 2.8. An update is offered
            // only when the configured version is strictly larger: 2.9 triggers it, 2.8 goes home.
            // A non-numeric name throws here, and getConfiguration's catch handles that.
            installedVersion = Double.parseDouble(MasterMindsApp.version_name);

            if (configuration.getVersion() != null && configuration.getVersion() > installedVersion) {
                // Write permission is needed for the download target. If it is denied, the update
                // is skipped and the app goes on; a rationale request asks again.
                Dexter.withActivity(MainActivity.this)
                        .withPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        .withListener(new PermissionListener() {
                            @Override
                            public void onPermissionGranted(PermissionGrantedResponse response) {
                                // "Update now" closes the dialog and starts the download with the
                                // configured APK URL. "Skip" goes on to the home screen.
                                new UpdateDlg(MainActivity.this, new UpdateDlg.DialogUpdateListener() {
                                    @Override
                                    public void OnUpdateNowClick(Dialog dialog) {
                                        dialog.dismiss();
                                        new VersionUpdate().execute(MainActivity.this.configuration.getApk());
                                    }

                                    @Override
                                    public void OnUpdateSkipClick(Dialog dialog) {
                                        dialog.dismiss();
                                        startHomeActivity();
                                    }
                                }).show();
                            }

                            @Override
                            public void onPermissionDenied(PermissionDeniedResponse response) {
                                startHomeActivity();
                            }

                            @Override
                            public void onPermissionRationaleShouldBeShown(PermissionRequest permission, PermissionToken token) {
                                // Continuing the request lets the system prompt appear again
                                // instead of ending as a denial.
                                token.continuePermissionRequest();
                            }
                        }).check();
            } else {
                startHomeActivity();
            }
        }
    }

    /**
     * Downloads the APK at urls[0] into the shared Download folder. It installs the file only if
     * its signers match the running app. onPostExecute dismisses the progress dialog either way;
     * on a failure or a foreign signer it shows an error and goes on without the update.
     */
    public class VersionUpdate extends AsyncTask<String, Integer, Object> {

        @Override
        public Object doInBackground(String... urls) {

            // Declared outside the try so the finally block can disconnect on every path,
            // including exceptions.
            HttpURLConnection connection = null;
            try {
                URL url = new URL(urls[0]);
                connection = (HttpURLConnection) url.openConnection();
                connection.setRequestMethod("GET");
                connection.connect();
                File downloadDir = new File("/mnt/sdcard/Download/");
                downloadDir.mkdirs();
                // The file is named after the app name, and any earlier download with that name is
                // removed first.
                File outputFile = new File(downloadDir, getString(R.string.app_name) + ".apk");
                if (outputFile.exists()) {
                    outputFile.delete();
                }
                // try-with-resources closes both streams before the file is checked and installed.
                // Each write uses count, so the last partial 1024-byte chunk is not padded. The
                // loop ends when read returns -1.
                try (FileOutputStream fos = new FileOutputStream(outputFile);
                     InputStream is = connection.getInputStream()) {
                    byte[] buffer = new byte[1024];
                    int count;

                    while ((count = is.read(buffer)) != -1) {
                        fos.write(buffer, 0, count);
                    }
                }
                File toInstall = new File("/mnt/sdcard/Download/" + getString(R.string.app_name) + ".apk");
                // Installation happens only when the signer sets match, and null then signals
                // success to onPostExecute. A mismatch or any exception falls through to return
                // false.
                if (hasOwnSignature(toInstall)) {
                    Function.executeInstallApk(MainActivity.this, toInstall);
                    return null;
                }
            } catch (Exception e) {

            } finally {
                if (connection != null) {
                    connection.disconnect();
                }
            }
            // false is non-null, so onPostExecute shows the error and goes on to the home screen.
            return false;
        }

        @Override
        public void onProgressUpdate(Integer... progress) {
            super.onProgressUpdate(progress);
            updateProgress();
        }

        @Override
        public void onPostExecute(Object result) {
            // The dialog is dismissed on both outcomes. After a null result nothing else is
            // started here.
            dismissProgress();
            if (result != null) {
                Toasty.error(MainActivity.this, getString(R.string.update_failed), Toast.LENGTH_SHORT, true).show();
                startHomeActivity();
            }
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            progressDialog.show();
        }

        public void updateProgress() {
        }

        public void dismissProgress() {
            progressDialog.dismiss();
        }
    }

    /**
     * The signer arrays are compared as HashSets, so order and duplicates do not matter: {A} vs
     * {A} is true, {A,B} vs {A} is false. Missing or empty signer info on either side gives false.
     * NameNotFoundException propagates, and doInBackground catches it as a failure.
     */
    private boolean hasOwnSignature(File apk) throws PackageManager.NameNotFoundException {
        PackageManager pm = getPackageManager();
        PackageInfo archive = pm.getPackageArchiveInfo(apk.getPath(), PackageManager.GET_SIGNATURES);
        PackageInfo own = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
        if (archive == null || archive.signatures == null || archive.signatures.length == 0
                || own.signatures == null || own.signatures.length == 0) {
            return false;
        }
        return new HashSet<Signature>(Arrays.asList(archive.signatures))
                .equals(new HashSet<Signature>(Arrays.asList(own.signatures)));
    }

    public void createShortCut() {
        // Uses the launcher's install-shortcut broadcast. With "duplicate" false, the launcher is
        // asked not to add a second copy of the shortcut.
        Intent shortcutIntent = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
        shortcutIntent.putExtra("duplicate", false);
        shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_NAME, getString(R.string.app_name));
        shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, Intent.ShortcutIconResource.fromContext(getApplicationContext(), R.mipmap.ic_launcher));
        Intent destinationIntent = new Intent(getApplicationContext(), MainActivity.class);
        shortcutIntent.putExtra("android.intent.extra.shortcut.INTENT", destinationIntent);
        sendBroadcast(shortcutIntent);
    }

    /**
     * The saved customer code, with whitespace stripped before each lookup.
     */
    public String customerCode;

    //  getting configuration by customer code
    public void getConfiguration(String customer_code) {
        // The configuration comes from parsing Initialize.GET_NEW_URL as JSON, and the code passed
        // in is only stored. Any exception here, including from startNextEvent, shows an error and
        // the customer dialog; a null parse result fails at getFtp_host.
        try {
            Gson gson = new Gson();
            MasterMindsApp.instance.getIptvclient();
            String myConfigUrl = Initialize.GET_NEW_URL;
            this.configuration = gson.fromJson(myConfigUrl, Configuration.class);
            sharedPrefHelper.setConfiguration(this.configuration);
            sharedPrefHelper.setSharedPreferenceCUSTOMER(customer_code);
            sharedPrefHelper.setSharedPreferenceFtpHost(configuration.getFtp_host());
            sharedPrefHelper.setSharedPreferenceRecordingHost(configuration.getRecording_host());

            startNextEvent();
        } catch (Exception e) {
            Toasty.error(this, getString(R.string.error_config), Toast.LENGTH_SHORT, true).show();
            showCustomerDlg();
        }
    }
}
