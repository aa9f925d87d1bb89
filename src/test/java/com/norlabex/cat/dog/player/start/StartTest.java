/*
 * Runs the splash, MainActivity, as a first-time user meets it: the customer-code dialog, loading
 * the configuration, the storage permission, the update dialog and the screen opened after the
 * splash delay. setUp grants location and installs configuration(2.8); a test that needs another
 * one calls TestEnv.useConfiguration before building the splash. With configuration(3.0) the
 * update dialog appears, and with 2.8 it does not. The static helpers next, toast, view and ok are
 * shared with LoginTest, and they act on the latest started activity, toast or dialog.
 */
package com.norlabex.cat.dog.player.start;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.widget.TextView;

import com.norlabex.cat.dog.player.MainActivity;
import com.norlabex.cat.dog.player.R;
import com.norlabex.cat.dog.player.TestEnv;
import com.norlabex.cat.dog.player.activity.MultiDnsActivity;
import com.norlabex.cat.dog.player.activity.home.ConnectingActivity;
import com.norlabex.cat.dog.player.dlg.UpdateDlg;
import com.norlabex.cat.dog.player.helper.SharedPreferenceHelper;
import com.norlabex.cat.dog.player.model.User;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import masterclient.Initialize;
import panel.PanelServer;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Start, activation and update: the splash and the customer code as a new user meets them. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    private static final String STORAGE = Manifest.permission.WRITE_EXTERNAL_STORAGE;
    private SharedPreferenceHelper prefs;

    @Before
    public void setUp() throws Exception {
        prefs = new SharedPreferenceHelper(RuntimeEnvironment.getApplication());
        // Location is granted for every test, while storage is granted per test so that its
        // request flow can be tested.
        grant(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        TestEnv.useConfiguration(TestEnv.configuration(2.8));
    }

    private static void grant(String... permissions) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(permissions);
    }

    /** The class name of the activity a started last. */
    static String next(Activity a) {
        // getNextStartedActivity removes the intent, so a second call sees the next one and throws
        // a NullPointerException when none is left.
        return shadowOf(a).getNextStartedActivity().getComponent().getClassName();
    }

    static void toast(int id) {
        assertEquals(RuntimeEnvironment.getApplication().getString(id), ShadowToast.getTextOfLatestToast());
    }

    /** A view of the showing dialog. */
    static TextView view(int id) {
        // Throws a NullPointerException when no dialog has been shown yet.
        return ShadowDialog.getLatestDialog().findViewById(id);
    }

    static void ok() {
        view(R.id.btnOk).performClick();
    }

    private MainActivity splash() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** The screen the splash opens after its delay. */
    private <T extends Activity> T afterSplash() {
        // Storage is granted before the splash is built, so no permission request gets in the way;
        // idle(4000) moves the clock past the splash delay.
        grant(STORAGE);
        MainActivity splash = splash();
        TestEnv.idle(4000);
        // T is inferred from the caller's variable, so a different screen fails with a
        // ClassCastException at that assignment.
        return TestEnv.next(splash);
    }

    @Test
    public void savedUserGoesToConnecting() {
        User user = new User();
        user.username = "demo";
        // A saved user with a username skips the picker and goes straight to ConnectingActivity.
        prefs.setSharedPreferenceUser(user);
        ConnectingActivity connecting = afterSplash();
        assertEquals("live", connecting.getIntent().getStringExtra("media_type"));
    }

    @Test
    public void pickerAsksForTheCustomerCode() throws Exception {
        afterSplash();
        // Pressing OK with an empty code only shows a toast and leaves the dialog open.
        ok();
        toast(R.string.empty_customer);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        // With no configuration to load, a valid code still ends in error_config.
        TestEnv.useConfiguration(null);
        afterSplash();
        view(R.id.edit_customer).setText("12 34");
        ok();
        toast(R.string.error_config);

        TestEnv.useConfiguration(TestEnv.configuration(2.8));
        MultiDnsActivity picker = afterSplash();
        view(R.id.edit_customer).setText("12 34");
        ok();
        TestEnv.idle(100);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // The spaces the user typed are removed before the code is saved, and the recording host
        // is derived from the panel URL plus "files".
        assertEquals("1234", prefs.getSharedPreferenceCUSTOMER());
        assertEquals(TestEnv.panel().getUrl() + "files", prefs.getSharedPreferenceRecordingHost());
        assertEquals(2, picker.userGrid.getCount());
    }

    @Test
    public void failedConfigurationAsksForTheCodeAgain() throws Exception {
        grant(STORAGE);
        prefs.setSharedPreferenceCUSTOMER("1234");
        // Invalid JSON makes the configuration fail at startup, so the splash shows error_config
        // and asks for the code again.
        TestEnv.useConfiguration("{not json");
        MainActivity splash = splash();
        toast(R.string.error_config);
        // The provisioning client has the configuration by the time the user taps OK.
        Initialize.GET_NEW_URL = TestEnv.configuration(2.8);
        // Leading and inner spaces are both stripped, so " 56 78" is saved as "5678".
        view(R.id.edit_customer).setText(" 56 78");
        ok();
        assertEquals("5678", prefs.getSharedPreferenceCUSTOMER());
        TestEnv.idle(4000);
        assertEquals(MultiDnsActivity.class.getName(), next(splash));
    }

    @Test
    public void updateWaitsForStorageAndSkipGoesOn() throws Exception {
        prefs.setSharedPreferenceCUSTOMER("1234");
        TestEnv.useConfiguration(TestEnv.configuration(3.0));
        MainActivity splash = splash();
        // The first started activity is the system's storage request, and it is discarded here.
        shadowOf(splash).getNextStartedActivity(); // the system asks for storage: denied
        // -1 is PackageManager.PERMISSION_DENIED and 0 is PERMISSION_GRANTED; after one denial no
        // update dialog may appear yet.
        splash.onRequestPermissionsResult(124, new String[]{STORAGE}, new int[]{-1});
        assertNull(ShadowDialog.getLatestDialog());
        Activity dexter = TestEnv.next(splash); // Dexter asks again: allowed
        // Granted before the result is delivered, so the shadow's permission check agrees with the
        // result passed in.
        grant(STORAGE);
        dexter.onRequestPermissionsResult(42, new String[]{STORAGE}, new int[]{0});
        TestEnv.idle(100);
        Dialog update = ShadowDialog.getLatestDialog();
        assertTrue(update instanceof UpdateDlg && update.isShowing());
        // Skip closes the update dialog and lets the splash go on to the picker.
        update.findViewById(R.id.btnSkip).performClick();
        TestEnv.idle(4000);
        assertEquals(MultiDnsActivity.class.getName(), next(splash));
    }

    @Test
    public void updateWithStorageDeniedGoesOn() throws Exception {
        prefs.setSharedPreferenceCUSTOMER("1234");
        TestEnv.useConfiguration(TestEnv.configuration(3.0));
        MainActivity splash = splash();
        shadowOf(splash).getNextStartedActivity();
        splash.onRequestPermissionsResult(124, new String[]{STORAGE}, new int[]{-1});
        // A second denial gives up on the update entirely: no dialog, and the picker still opens.
        TestEnv.next(splash).onRequestPermissionsResult(42, new String[]{STORAGE}, new int[]{-1});
        TestEnv.idle(4000);
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(MultiDnsActivity.class.getName(), next(splash));
    }

    @Test
    public void updateNowDownloadsButInstallsNoForeignApk() throws Exception {
        // A second panel serves files/app.apk from a temporary folder.
        File data = Files.createTempDirectory("panel").toFile();
        File json = new File(data, "panel.json");
        Files.write(json.toPath(), "{}".getBytes());
        new File(data, "files").mkdir();
        byte[] apk = "a foreign apk".getBytes();
        Files.write(new File(data, "files/app.apk").toPath(), apk);
        PanelServer files = PanelServer.start(0, json);
        File download = new File("/mnt/sdcard/Download/Player.apk");
        try {
            prefs.setSharedPreferenceCUSTOMER("1234");
            // Swaps the panel URL in the 3.0 configuration for the second server, so "update now"
            // downloads from that server.
            TestEnv.useConfiguration(TestEnv.configuration(3.0).replace(TestEnv.panel().getUrl(), files.getUrl()));
            grant(STORAGE);
            MainActivity splash = splash();
            ShadowDialog.getLatestDialog().findViewById(R.id.btnUpdateNow).performClick();
            assertTrue(splash.progressDialog.isShowing());
            TestEnv.until(() -> !splash.progressDialog.isShowing());
            assertFalse(splash.progressDialog.isShowing());
            // The download itself must succeed byte for byte, yet no install activity may be
            // started; the user sees update_failed and the picker still follows.
            assertArrayEquals(apk, Files.readAllBytes(download.toPath()));
            assertNull(shadowOf(splash).getNextStartedActivity());
            toast(R.string.update_failed);
            TestEnv.idle(4000);
            assertEquals(MultiDnsActivity.class.getName(), next(splash));
        } finally {
            files.stop();
            download.delete(); // and the folders when empty
            download.getParentFile().delete();
            download.getParentFile().getParentFile().delete();
        }
    }
}
