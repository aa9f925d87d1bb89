/*
 * Walks the settings menu as a logged-in user reaches it from the home. home starts a PanelServer
 * once per JVM from a copied panel.json with a files folder serving a dummy APK, stores a
 * configuration with ten external apps and one personal store, logs in as demo against that panel
 * and runs ConnectingActivity for live until it finishes. settings taps the home's settings tile,
 * while choose and open drive menu items by grid position. The leanback feature set through tv
 * decides between phone and TV homes and changes the menu length, so each test sets it before
 * building screens.
 */
package com.norlabex.cat.dog.player.settings;
import android.app.Activity;
import android.content.*;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.view.View;
import android.widget.ImageView;
import androidx.appcompat.app.AlertDialog;
import com.google.gson.Gson;
import com.norlabex.cat.dog.player.R;
import com.norlabex.cat.dog.player.activity.catchup.CatchupCategoryActivity;
import com.norlabex.cat.dog.player.activity.home.*;
import com.norlabex.cat.dog.player.activity.live.*;
import com.norlabex.cat.dog.player.activity.multi.MultiActivity;
import com.norlabex.cat.dog.player.activity.record.RecordedActivity;
import com.norlabex.cat.dog.player.activity.settings.*;
import com.norlabex.cat.dog.player.activity.vpn.VpnActivity;
import com.norlabex.cat.dog.player.helper.SharedPreferenceHelper;
import com.norlabex.cat.dog.player.model.*;
import com.norlabex.cat.dog.player.remote.RetroClass;
import com.squareup.picasso.PicassoProvider;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;
import java.nio.file.*;
import java.time.*;
import java.util.Collections;
import panel.PanelServer;
import static com.norlabex.cat.dog.player.TestEnv.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Issue 7: the settings menu and its choices, as a new user reaches them from the home. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    /**
     * Static so the server started by the first test is reused by later ones; prefs is rebuilt on
     * every home call.
     */
    static PanelServer panel;
    static SharedPreferenceHelper prefs;

    /** The home after activation (10 add-on slots, 7 active; a store; APKs served) and login. */
    static Activity home(boolean tv) throws Exception {
        // The temp directory holds the copied panel data and a 40000-byte APK served under files.
        if (panel == null) {
            Path dir = Files.createTempDirectory("panel");
            Files.createDirectory(dir.resolve("files"));
            Files.write(dir.resolve("files/app.apk"), new byte[40000]);
            panel = PanelServer.start(0, Files.copy(Paths.get("stubs/panel/panel.json"), dir.resolve("p.json")).toFile());
        }
        Robolectric.setupContentProvider(PicassoProvider.class);
        prefs = new SharedPreferenceHelper(RuntimeEnvironment.getApplication());
        tv(tv);
        // apk closes the preceding name or id string and adds a url field pointing at the served
        // APK, so each entry reads ..."com.appN","url":"<panel>files/app.apk".
        String url = panel.getUrl(), apk = "\",\"url\":\"" + url + "files/app.apk\"", apps = "";
        for (int i = 0; i < 10; i++) {
            // Each entry starts with a comma, which substring(1) drops from the first; is_active
            // is true only for i == 7.
            apps += ",{\"name\":\"App" + i + "\",\"package_name\":\"com.app" + i + apk + ",\"is_active\":" + (i == 7) + "}";
        }
        prefs.setConfiguration(new Gson().fromJson("{\"backgroundColor\":\"#202020\",\"external_apps\":[" + apps.substring(1)
                + "],\"personalStores\":[{\"id\":\"com.store\",\"name\":\"Store" + apk + "}],\"icons\":{}}", Configuration.class));
        prefs.setSharedPreferenceFtpHost("127.0.0.1");
        // Logs in against the panel to get the user info, then stores it with the panel URL as its
        // host.
        User user = RetroClass.getAPIService(url).authentication("demo", "demo").execute().body().getUser_info();
        user.setHost_url(url);
        prefs.setSharedPreferenceUser(user);
        Activity connecting = Robolectric.buildActivity(ConnectingActivity.class, new Intent().putExtra("media_type", "live")).setup().get();
        // Waits for the connecting screen to finish, then returns the home it started.
        until(connecting::isFinishing);
        return next(connecting);
    }

    static void tv(boolean tv) {
        // Toggles the leanback (TV) feature that decides which home and menu are built.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_LEANBACK, tv);
    }

    /** The home's settings tile. */
    static SettingsActivity settings(Activity home) {
        // The TV home uses a different settings tile id.
        home.findViewById(home instanceof HomeTVActivity ? R.id.home_tv_settings : R.id.home_settings).performClick();
        return next(home);
    }

    /** Opens the choice dialog of a menu item, taps row (none when -1) and OK. */
    static void choose(SettingsActivity s, int item, int row) {
        s.rvCategory.performItemClick(null, item, item);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // With row -1 the dialog keeps whatever row it already has, then OK confirms it; idle lets
        // posted work run.
        if (row >= 0) {
            dialog.getListView().performItemClick(null, row, row);
        }
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(10);
    }

    static Activity open(SettingsActivity s, int item) {
        s.rvCategory.performItemClick(null, item, item);
        return next(s);
    }

    static String started(Activity activity) {
        // Throws if nothing was started, so callers use it only where a start is expected.
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void menuItemsOpenTheirScreens() throws Exception {
        SettingsActivity s = settings(home(false));
        // The phone menu has 10 items; the null entries below are items that open dialogs rather
        // than screens.
        assertEquals(10, s.rvCategory.getCount());
        ImageView icon = s.rvCategory.getChildAt(0).findViewById(R.id.imgIcon);
        // Item 0 shows the account icon resource.
        assertEquals(R.drawable.fcdsimpleaccount, shadowOf(icon.getDrawable()).getCreatedFromResId());
        Class<?>[] screens = {InfoActivity.class, CatchupCategoryActivity.class, ParentalControlActivity.class,
                PersonalStoreActivity.class, RecordedActivity.class, null, VpnActivity.class, null, null, NetworkSpeedActivity.class};
        for (int i = 0; i < screens.length; i++) {
            if (screens[i] != null) {
                s.rvCategory.performItemClick(null, i, i);
                assertEquals(screens[i].getName(), started(s));
            }
        }
    }

    @Test
    public void backOpensTheThemesHomeOrReturnsUnchanged() throws Exception {
        Activity home = home(false);
        SettingsActivity s = settings(home);
        // Back with nothing changed finishes with result code 1 and starts nothing.
        s.onBackPressed();
        assertTrue(s.isFinishing());
        assertNull(shadowOf(s).getNextStartedActivity());
        assertEquals(1, shadowOf(s).getResultCode());
        // theme, on a TV, home opened, its media_type
        Object[][] themes = {{4, true, HomeSlideActivity.class, null}, {0, true, HomeTVActivity.class, null},
                {3, false, ConnectingActivity.class, "server"}, {1, false, HomeActivity.class, null}};
        // Each row sets the TV feature, picks a theme in menu item 8 and checks back opens the
        // home that theme and device call for; theme 3 routes through ConnectingActivity with
        // media_type server.
        for (Object[] theme : themes) {
            tv((boolean) theme[1]);
            s = settings(home);
            choose(s, 8, (int) theme[0]);
            assertEquals(theme[0], prefs.getSharedPreferenceThemePos());
            s.onBackPressed();
            Intent next = shadowOf(s).getNextStartedActivity();
            assertEquals(((Class<?>) theme[2]).getName(), next.getComponent().getClassName());
            assertEquals(theme[3], next.getStringExtra("media_type"));
        }
    }

    @Test
    public void liveFormatPicksTheLiveScreen() throws Exception {
        SettingsActivity s = settings(home(false));
        // Menu item 7 is the live format; row 1 must make category taps open
        // LiveChannelNewActivity.
        choose(s, 7, 1);
        assertEquals(1, prefs.getSharedPreferenceLiveFormat());
        s.onBackPressed();
        Activity home = next(s);
        home.findViewById(R.id.home_live).performClick();
        CategoryLiveActivity live = next(home);
        live.categoryGrid.performItemClick(null, 4, 4);
        assertEquals(LiveChannelNewActivity.class.getName(), started(live));
    }

    @Test
    public void multiScreenCount() throws Exception {
        SettingsActivity s = settings(home(false));
        choose(s, 8, 2); // a format dialog leaves its row behind
        // Expected screen counts per row; row 0 is passed as -1, relying on the dialog's
        // preselected row, which must give 2.
        int[] screens = {2, 3, 4, 6};
        for (int row = 0; row < 4; row++) {
            choose(s, 5, row == 0 ? -1 : row);
            Intent multi = shadowOf(s).getNextStartedActivity();
            assertEquals(MultiActivity.class.getName(), multi.getComponent().getClassName());
            assertEquals(screens[row], multi.getIntExtra("num_screen", 0));
        }
    }

    @Test
    public void zipCodeOnTv() throws Exception {
        SettingsActivity s = settings(home(true));
        // On a TV the menu grows to 12 items, and item 10 is the zip code entry.
        assertEquals(12, s.rvCategory.getCount());
        s.rvCategory.performItemClick(null, 10, 10);
        s.zipInput.setText("75001");
        s.zipOkButton.performClick();
        // OK saves and closes; reopening shows the saved code, and Cancel discards the typed 1.
        assertFalse(s.settingsDialog.isShowing());
        s.rvCategory.performItemClick(null, 10, 10);
        assertEquals("75001", s.zipInput.getText().toString());
        s.zipInput.setText("1");
        s.zipCancelButton.performClick();
        assertFalse(s.settingsDialog.isShowing());
        assertEquals("75001", prefs.getSharedPreferenceZipCode());
        s.onBackPressed(); // a zip code is no layout change: back returns to the home
        assertNull(shadowOf(s).getNextStartedActivity());
    }

    @Test
    public void cloudDialogCancel() throws Exception {
        SettingsActivity s = settings(home(false));
        s.ftpButton.performClick();
        assertTrue(s.settingsDialog.isShowing());
        View decor = s.getWindow().getDecorView();
        // Clears the UI flags so the assertion proves cancelling restores fullscreen.
        decor.setSystemUiVisibility(0);
        s.ftpCancelButton.performClick();
        idle(10);
        assertFalse(s.settingsDialog.isShowing());
        assertEquals(View.SYSTEM_UI_FLAG_FULLSCREEN, decor.getSystemUiVisibility() & View.SYSTEM_UI_FLAG_FULLSCREEN);
    }

    @Test
    public void parentalPinLocksACategory() throws Exception {
        Activity home = home(false);
        SettingsActivity s = settings(home);
        ParentalControlActivity p = (ParentalControlActivity) open(s, 2);
        // Waits for the VOD categories to load before interacting.
        until(() -> p.vodListView.getCount() > 0);
        p.saveButton.performClick();
        // An old PIN is required first, then new and confirm PINs must match.
        assertEquals(p.getString(R.string.parental_enter_old_pin), ShadowToast.getTextOfLatestToast());
        p.oldPinInput.setText("0000");
        p.newPinInput.setText("1234");
        p.confirmPinInput.setText("4321");
        p.saveButton.performClick();
        assertEquals(p.getString(R.string.parental_pin_mismatch), ShadowToast.getTextOfLatestToast());
        p.confirmPinInput.setText("1234");
        // Picks live row 3 and VOD row 0, the category with id 10, to lock.
        p.liveListView.performItemClick(null, 3, 3);
        p.vodListView.performItemClick(null, 0, 0);
        p.saveButton.performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(p).getResultCode());
        assertEquals(Collections.singletonList(10), prefs.getSharedPreferenceLockedVodCategories());
        // Feeding the OK result back makes settings finish.
        shadowOf(s).receiveResult(p.getIntent(), Activity.RESULT_OK, null);
        assertTrue(s.isFinishing());

        home.findViewById(R.id.home_live).performClick();
        CategoryLiveActivity live = next(home);
        live.categoryGrid.performItemClick(null, 6, 6);
        // Before each entry nothing may have started, so the wrong PIN 0000 must open nothing and
        // 1234 must open the channel list.
        for (String pin : new String[]{"0000", "1234"}) {
            assertNull(shadowOf(live).getNextStartedActivity());
            live.codeEdit.setText(pin);
            live.dialog.findViewById(R.id.btnSave).performClick();
        }
        assertEquals(ListChannelLiveActivity.class.getName(), started(live));
    }

    @Test
    public void account() throws Exception {
        String text = screenText(open(settings(home(false)), 0).getWindow().getDecorView());
        // The expected expiry is the stored epoch seconds converted in the JVM's default zone, as
        // the screen shows it.
        String expiry = Instant.ofEpochSecond(1798761600L).atZone(ZoneId.systemDefault()).toLocalDate().toString();
        for (String shown : new String[]{"demo", "Active", expiry, panel.getUrl()}) {
            assertTrue(text, text.contains(shown));
        }
    }

    @Test
    public void internetSpeed() throws Exception {
        NetworkSpeedActivity speed = (NetworkSpeedActivity) open(settings(home(false)), 9);
        // Waits up to 20 s for the measuring thread, then idles so its posted text update runs;
        // the text must look like 12.34 Mbit/s.
        speed.speedThread.join(20000);
        idle(10);
        assertTrue(speed.speedText.getText().toString().matches("\\d+\\.\\d\\d Mbit/s"));
    }

    @Test
    public void vpn() throws Exception {
        Activity vpn = open(settings(home(false)), 6);
        // The VPN item only forwards to the system VPN settings and finishes.
        assertEquals(Settings.ACTION_VPN_SETTINGS, shadowOf(vpn).getNextStartedActivity().getAction());
        assertTrue(vpn.isFinishing());
    }
}
