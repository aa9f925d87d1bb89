/*
 * Robolectric tests of the home screens. Each test writes a configuration and reaches a home by
 * running ConnectingActivity for the theme saved in preferences. It then presses tiles and
 * dialogs, checking which activity or intent each one starts, which toast appears and which
 * preferences change. setUp stores a logged-in user pointing at TestEnv's panel. A second panel,
 * started once per JVM, serves a 3000-byte app.apk that every external and companion download
 * fetches. tearDown calls TestEnv.release, so the players and HTTP threads of one test finish
 * before the next. The helpers install packages in the shadow package manager and read the last
 * started intent or the latest dialog.
 */
package com.norlabex.cat.dog.player.home;

import android.app.Activity;
import android.app.Application;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;

import com.google.gson.Gson;
import com.norlabex.cat.dog.player.R;
import com.norlabex.cat.dog.player.TestEnv;
import com.norlabex.cat.dog.player.activity.home.ConnectingActivity;
import com.norlabex.cat.dog.player.activity.home.HomeActivity;
import com.norlabex.cat.dog.player.activity.home.HomeNewActivity;
import com.norlabex.cat.dog.player.activity.home.HomeSlideActivity;
import com.norlabex.cat.dog.player.activity.home.HomeTVActivity;
import com.norlabex.cat.dog.player.activity.home.InstalledAppActivity;
import com.norlabex.cat.dog.player.activity.live.CategoryLiveActivity;
import com.norlabex.cat.dog.player.activity.live.ListChannelLiveActivity;
import com.norlabex.cat.dog.player.activity.multi.MultiActivity;
import com.norlabex.cat.dog.player.activity.settings.SettingsActivity;
import com.norlabex.cat.dog.player.activity.vpn.VpnActivity;
import com.norlabex.cat.dog.player.apps.MasterMindsApp;
import com.norlabex.cat.dog.player.helper.SharedPreferenceHelper;
import com.norlabex.cat.dog.player.model.Configuration;
import com.norlabex.cat.dog.player.model.SelectedChannel;
import com.norlabex.cat.dog.player.model.User;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Collections;

import it.sephiroth.android.library.widget.HListView;
import masterclient.Initialize;
import panel.PanelServer;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Issues 9 and 10: each home, landed on through ConnectingActivity as a new user, and its jobs. */
@RunWith(RobolectricTestRunner.class)
public class HomeScreensTest {
    /** files/app.apk of a second panel, the download of every external and companion app. */
    private static String apk;
    private Application app;
    private SharedPreferenceHelper prefs;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        prefs = new SharedPreferenceHelper(app);
        // Static and checked for null, so the second panel starts once per JVM; its URL is read
        // back from getUrl().
        if (apk == null) {
            Path dir = Files.createTempDirectory("panel");
            Files.copy(Paths.get("stubs/panel/panel.json"), dir.resolve("panel.json"));
            // 3000 zero bytes, the size the companion test later checks on the downloaded
            // Series.apk.
            Files.write(Files.createDirectory(dir.resolve("files")).resolve("app.apk"), new byte[3000]);
            apk = PanelServer.start(0, dir.resolve("panel.json").toFile()).getUrl() + "files/app.apk";
        }
        // Gson accepts the unquoted names and values here. Only username and password are set, so
        // status and the other fields stay null.
        User user = new Gson().fromJson("{username:demo,password:demo}", User.class);
        // Points the stored user at TestEnv's panel, so requests made by the screens go there.
        user.setHost_url(TestEnv.panel().getUrl());
        prefs.setSharedPreferenceUser(user);
    }

    @After
    public void tearDown() throws InterruptedException {
        // Without this, a live preview or a pending request from this test could post into the
        // next one.
        TestEnv.release();
    }

    /** The activation: ten external-app slots (active: the digits named), two personal stores. */
    private void configure(String active) throws Exception {
        // Builds ten entries, App0 to App9, with package com.ext.appN. is_active is true where the
        // digit N appears in active; e.g. "124" activates App1, App2 and App4, and "" activates
        // none. Single digits cover exactly the ten slots.
        StringBuilder apps = new StringBuilder();
        for (int i = 0; i < 10; i++)
            apps.append(i > 0 ? "," : "").append("{name:App").append(i).append(",package_name:'com.ext.app").append(i)
                    .append("',url:'").append(apk).append("',is_active:").append(active.contains("" + i)).append('}');
        // Two companion stores, com.ext.movies and com.ext.series, both downloading the same apk
        // with version_code 1. Only the series store has a name; the companion test expects its
        // download saved as Series.apk.
        String stores = "{id:com.ext.movies,url:'" + apk + "',version_code:1},{id:com.ext.series,name:Series,url:'" + apk + "',version_code:1}";
        // Each replace needs the exact text TestEnv.configuration writes; if it does not match,
        // the list silently stays empty.
        TestEnv.useConfiguration(TestEnv.configuration(2.8).replace("\"external_apps\": []", "\"external_apps\": [" + apps + "]")
                .replace("\"personalStores\": []", "\"personalStores\": [" + stores + "]"));
        // The application id is set first. Initialize.GET_NEW_URL is then parsed as the
        // configuration JSON and saved in preferences for the homes.
        MasterMindsApp.instance.getIptvclient().setApplicationId("x");
        prefs.setConfiguration(new Gson().fromJson(Initialize.GET_NEW_URL, Configuration.class));
    }

    /** The home ConnectingActivity opens for the theme, after loading the live content. */
    private <T extends Activity> T land(int theme) throws Exception {
        // The theme position picks the home, as the tests show. 0 gives HomeActivity, or
        // HomeTVActivity when leanback is on; 3 gives HomeNewActivity and 4 gives
        // HomeSlideActivity.
        prefs.setSharedPreferenceThemePos(theme);
        ConnectingActivity connecting = Robolectric.buildActivity(ConnectingActivity.class,
                new Intent().putExtra("media_type", "live")).setup().get();
        // Waits up to 200 rounds of about 10 ms each, roughly 2 s, for the connecting screen to
        // finish after its network loads.
        for (int i = 0; i < 200 && !connecting.isFinishing(); i++)
            TestEnv.settle(10);
        // The result type is inferred from the caller's variable, so a wrong theme fails with a
        // ClassCastException at the assignment. If nothing was started, the result is null.
        return TestEnv.next(connecting);
    }

    /** An app with a launcher activity <pkg>.Main, version 1. */
    private void install(String pkg) throws Exception {
        install(pkg, Intent.CATEGORY_LAUNCHER);
    }

    /** An app with an activity <pkg>.Main of that launcher category (null: none), version 1. */
    private void install(String pkg, String category) throws Exception {
        ShadowPackageManager manager = shadowOf(app.getPackageManager());
        // Version code 1 matches the version_code 1 that configure gives the stores.
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        info.setLongVersionCode(1);
        manager.installPackage(info);
        ComponentName main = new ComponentName(pkg, pkg + ".Main");
        // The activity plus a MAIN filter lets the package manager resolve a launch for pkg. With
        // category null the filter has no category, so the package is installed but no launcher
        // query finds it.
        manager.addActivityIfNotPresent(main);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        if (category != null) filter.addCategory(category);
        manager.addIntentFilterForActivity(main, filter);
    }

    /** The class (or else the action) of the intent started last. */
    private static String started(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        // Explicit intents report their class name and implicit ones their action, e.g.
        // ACTION_GET_CONTENT. Each call consumes one started intent, so a check must follow the
        // press it belongs to.
        return intent == null ? null : intent.getComponent() != null ? intent.getComponent().getClassName() : intent.getAction();
    }

    private static void press(Activity activity, int id, boolean longPress) {
        View view = activity.findViewById(id);
        // Clicks run the view's listeners as a tap would; an id missing from the layout throws
        // here.
        if (longPress) view.performLongClick(); else view.performClick();
    }

    private static AlertDialog dialog() {
        // The latest dialog of the run, so it must be read right after the press that opens it.
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private static void choose(int item) {
        // Taps row item of the latest dialog's list, passing the position as the id too and no
        // view.
        dialog().getListView().performItemClick(null, item, item);
    }

    /** Slot inactive: built-in screen; active and installed: the app; active and missing: its download. */
    @Test
    public void phoneTilesFollowTheirSlot() throws Exception {
        // Slots 1, 2 and 4 are active; app1 is launchable, app4 is installed without a launcher
        // activity.
        configure("124");
        install("com.ext.app1");
        install("com.ext.app4", null);
        HomeActivity home = land(0);
        press(home, R.id.home_settings, false);
        assertEquals(app.getString(R.string.store_cannot_open), ShadowToast.getTextOfLatestToast());
        assertNull(started(home));
        press(home, R.id.home_live, false);
        assertEquals(CategoryLiveActivity.class.getName(), started(home));
        press(home, R.id.home_movies, false);
        assertEquals("com.ext.app1.Main", started(home));
        press(home, R.id.home_series, false);
        // The download runs on a background thread, so settle is needed for its progress posts to
        // reach the dialog.
        ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
        // The download ends within this test, so its callbacks reach no later one.
        for (int i = 0; i < 200 && progress.isShowing(); i++)
            TestEnv.settle(10);
        // 100 means the whole file arrived; after about 2 s the loop stops waiting and a slower
        // download fails here.
        assertEquals(100, progress.getProgress());
    }

    /** The companion apps dialog: install (download from the panel's files/) or confirm, then remove. */
    @Test
    public void companionAppsInstallAndAssignmentSetAndCleared() throws Exception {
        // No slots are active. Only the movies companion is installed, so its button confirms
        // while the series button downloads.
        configure("");
        install("com.ext.movies");
        HomeActivity home = land(0);
        press(home, R.id.home_series, false);
        // com.ext.series is not installed, so this fetches its apk from the second panel.
        dialog().findViewById(R.id.btn_series_install).performClick();
        ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
        for (int i = 0; i < 200 && progress.isShowing(); i++)
            TestEnv.settle(10);
        assertEquals(100, progress.getProgress());
        // The finished download opens the installer with the same MIME type that
        // Function.executeInstallApk sets.
        assertEquals("application/vnd.android.package-archive", shadowOf(home).getNextStartedActivity().getType());
        // 3000 bytes, the size of the file setUp wrote, saved under the app's external files
        // directory.
        assertEquals(3000, new File(home.getExternalFilesDir(null), "Series.apk").length());
        assertTrue(prefs.getSharedPreferenceExternalSeriesAssignment());
        press(home, R.id.home_series, false);
        // The app is already installed, so the movie button only records the assignment and shows
        // the toast.
        dialog().findViewById(R.id.btn_movie_install).performClick();
        assertEquals(app.getString(R.string.movie_app_installed), ShadowToast.getTextOfLatestToast());
        assertTrue(prefs.getSharedPreferenceExternalMovieAssignment());
        press(home, R.id.home_movies, false);
        // With the movie assignment in place, the movies tile launches the companion's main
        // activity.
        assertEquals("com.ext.movies.Main", started(home));
        press(home, R.id.home_series, false);
        dialog().findViewById(R.id.btn_movie_remove).performClick();
        assertEquals(app.getString(R.string.movie_app_removed), ShadowToast.getTextOfLatestToast());
        // Removing clears the assignment and closes the dialog; the movies tile then goes back to
        // ConnectingActivity.
        assertFalse(prefs.getSharedPreferenceExternalMovieAssignment() || home.dialog.isShowing());
        press(home, R.id.home_movies, false);
        assertEquals(ConnectingActivity.class.getName(), started(home));
    }

    @Test
    public void previewFullScreenOpensTheSavedCategoryAndStopClearsIt() throws Exception {
        configure("");
        // The 4 passed here is the value that comes back as category_pos below, and 103 matches
        // the stream path.
        prefs.setSharedPreferenceSelectedChannel(new SelectedChannel(TestEnv.panel().getUrl() + "live/demo/demo/103.ts", 0, 4, "", 103));
        HomeActivity home = land(0);
        // With a saved channel the placeholder is hidden from the start.
        assertEquals(View.GONE, home.placeholderView.getVisibility());
        // The long press opens a list dialog: item 1 opens the channel full screen and item 0
        // stops the preview.
        press(home, R.id.home_preview, true);
        choose(1);
        Intent live = shadowOf(home).getNextStartedActivity();
        assertEquals(ListChannelLiveActivity.class.getName(), live.getComponent().getClassName());
        assertEquals(4, live.getIntExtra("category_pos", 0));
        assertTrue(live.getBooleanExtra("is_full", false));
        press(home, R.id.home_preview, true);
        choose(0);
        assertEquals(View.VISIBLE, home.placeholderView.getVisibility());
        // Stopping also removes the saved channel, so the placeholder shows again.
        assertNull(prefs.getSharedPreferenceSelectedChannel());
    }

    @Test
    public void customerCodeOkLoadsTheConfigurationAndCancelCloses() throws Exception {
        configure("");
        HomeActivity home = land(0);
        // Blanked first, so the check below proves that OK reloaded the configuration's ftp_host.
        prefs.setSharedPreferenceFtpHost("");
        // The long press on the logo opens the customer-code dialog, whose input the activity
        // exposes as customerEdit.
        press(home, R.id.image_logo, true);
        home.customerEdit.setText("5555");
        dialog().findViewById(R.id.btnOk).performClick();
        assertEquals("5555", prefs.getSharedPreferenceCUSTOMER());
        assertEquals("127.0.0.1", prefs.getSharedPreferenceFtpHost());
        press(home, R.id.image_logo, true);
        dialog().findViewById(R.id.btnCancel).performClick();
        assertFalse(home.dialog.isShowing());
    }

    @Test
    public void vpnAndMultiScreenCount() throws Exception {
        configure("");
        HomeActivity home = land(0);
        press(home, R.id.home_vpn, false);
        assertEquals(VpnActivity.class.getName(), started(home));
        // The long press on live offers screen counts; list item 3, then OK, starts MultiActivity
        // with num_screen 6.
        press(home, R.id.home_live, true);
        choose(3);
        dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The started intent is read only after a short idle of the looper.
        TestEnv.idle(10);
        Intent multi = shadowOf(home).getNextStartedActivity();
        assertEquals(MultiActivity.class.getName(), multi.getComponent().getClassName());
        assertEquals(6, multi.getIntExtra("num_screen", 0));
    }

    /** Issue 9's favourite apps row and issue 10's installed apps, on a TV. */
    @Test
    public void installedAppLongPressTogglesATvFavouriteThatTheRowLaunches() throws Exception {
        // With the leanback feature on, theme 0 lands on HomeTVActivity instead of HomeActivity.
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_LEANBACK, true);
        configure("0");
        // The active App0 gets a leanback launcher activity; com.fav.one is an ordinary launchable
        // app to favourite.
        install("com.ext.app0", Intent.CATEGORY_LEANBACK_LAUNCHER);
        install("com.fav.one");
        HomeTVActivity tv = land(0);
        press(tv, R.id.home_tv_live, false);
        assertEquals("com.ext.app0.Main", started(tv));
        press(tv, R.id.home_tv_apps, false);
        InstalledAppActivity installed = TestEnv.next(tv);
        GridView grid = installed.findViewById(R.id.installed_apps);
        // Finds com.fav.one in the activity's apps list, whose order the package manager decides;
        // if it is absent, get() throws once the list runs out.
        int pos = 0;
        while (!installed.apps.get(pos).getPackage_name().equals("com.fav.one"))
            pos++;
        grid.performItemClick(null, pos, pos);
        assertEquals("com.fav.one.Main", started(installed));
        // Each long press toggles the favourite: this one adds it, and the one below removes it.
        grid.getOnItemLongClickListener().onItemLongClick(grid, null, pos, pos);
        assertEquals(Collections.singletonList("com.fav.one"), prefs.getSharedPreferenceFavApps());
        // A new TV home reads the favourites when it is created, so item 0 of its row is
        // com.fav.one.
        tv = Robolectric.buildActivity(HomeTVActivity.class).setup().get();
        ((HListView) tv.findViewById(R.id.home_tv_fav_apps)).performItemClick(null, 0, 0);
        assertEquals("com.fav.one.Main", started(tv));
        // Uses the installed-apps grid again, which still belongs to the earlier screen.
        grid.getOnItemLongClickListener().onItemLongClick(grid, null, pos, pos);
        assertTrue(prefs.getSharedPreferenceFavApps().isEmpty());
    }

    /** The TV home's own companion, preview, VPN, file manager and code listeners. */
    @Test
    public void tvHomeCompanionsPreviewAndCode() throws Exception {
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_LEANBACK, true);
        configure("");
        // Only the movies companion is installed, so its button on the series dialog confirms
        // without downloading.
        install("com.ext.movies");
        prefs.setSharedPreferenceSelectedChannel(new SelectedChannel(TestEnv.panel().getUrl() + "live/demo/demo/103.ts", 0, 4, "", 103));
        HomeTVActivity tv = land(0);
        press(tv, R.id.home_tv_series, false);
        dialog().findViewById(R.id.btn_movie_install).performClick();
        assertEquals(app.getString(R.string.movie_app_installed), ShadowToast.getTextOfLatestToast());
        assertTrue(prefs.getSharedPreferenceExternalMovieAssignment());
        press(tv, R.id.home_tv_series, false);
        dialog().findViewById(R.id.btn_movie_remove).performClick();
        assertFalse(prefs.getSharedPreferenceExternalMovieAssignment() || tv.dialog.isShowing());
        // On the TV home the preview menu hangs off the live tile's long press, not a separate
        // preview view.
        press(tv, R.id.home_tv_live, true);
        choose(1);
        assertEquals(4, shadowOf(tv).getNextStartedActivity().getIntExtra("category_pos", 0));
        press(tv, R.id.home_tv_live, true);
        choose(0);
        assertEquals(View.VISIBLE, tv.placeholderView.getVisibility());
        assertNull(prefs.getSharedPreferenceSelectedChannel());
        press(tv, R.id.home_tv_vpn, false);
        assertEquals(VpnActivity.class.getName(), started(tv));
        press(tv, R.id.home_tv_file_manager, false);
        // The file manager starts an implicit intent, so started() returns its action.
        assertEquals(Intent.ACTION_GET_CONTENT, started(tv));
        press(tv, R.id.image_logo, true);
        tv.customerEdit.setText("99");
        dialog().findViewById(R.id.btnOk).performClick();
        assertEquals("99", prefs.getSharedPreferenceCUSTOMER());
    }

    @Test
    public void theme3LandsOnTheNewHome() throws Exception {
        // Slot 3 is active and installed, so it appears in the new home's apps row.
        configure("3");
        install("com.ext.app3");
        prefs.setSharedPreferenceSelectedChannel(new SelectedChannel(TestEnv.panel().getUrl() + "live/demo/demo/103.ts", 0, 4, "", 103));
        HomeNewActivity home = land(3);
        ListView content = home.findViewById(R.id.home_new_content);
        // The content list begins with Movies and Series, so position 2 + 3 is the category at
        // index 3 and comes back as category_pos 3.
        content.performItemClick(null, 2 + 3, 0);
        assertEquals(3, shadowOf(home).getNextStartedActivity().getIntExtra("category_pos", 0));
        // Position 1 is Series, which opens the companion dialog; removing there gives the
        // series_app_removed toast.
        content.performItemClick(null, 1, 0);
        dialog().findViewById(R.id.btn_series_remove).performClick();
        assertEquals(app.getString(R.string.series_app_removed), ShadowToast.getTextOfLatestToast());
        ((HListView) home.findViewById(R.id.home_new_apps)).performItemClick(null, 0, 0);
        // Item 0 of the apps row is the only active slot, App3.
        assertEquals("com.ext.app3.Main", started(home));
        press(home, R.id.home_new_preview, true);
        choose(1);
        assertEquals(4, shadowOf(home).getNextStartedActivity().getIntExtra("category_pos", 0));
        press(home, R.id.home_new_vpn, false);
        assertEquals(VpnActivity.class.getName(), started(home));
        press(home, R.id.home_new_live, false);
        assertEquals(CategoryLiveActivity.class.getName(), started(home));
        // Position 0 is Movies; with no companion assigned, it goes to ConnectingActivity.
        content.performItemClick(null, 0, 0);
        assertEquals(ConnectingActivity.class.getName(), started(home));
        press(home, R.id.image_logo, true);
        home.customerEdit.setText("77");
        dialog().findViewById(R.id.btnOk).performClick();
        assertEquals("77", prefs.getSharedPreferenceCUSTOMER());
        // A recent channel (listed after Movies, Series and the 7 categories) opens at its category, Sports.
        MasterMindsApp.setChannelSelected(103, true);
        // Built again, so the content list includes the channel just marked.
        HomeNewActivity again = Robolectric.buildActivity(HomeNewActivity.class).setup().get();
        ((ListView) again.findViewById(R.id.home_new_content)).performItemClick(null, 2 + 7, 0);
        assertEquals(4, shadowOf(again).getNextStartedActivity().getIntExtra("category_pos", 0));
    }

    @Test
    public void theme4LandsOnTheSlideHome() throws Exception {
        // Slot 1 is active and installed, so the slide home's movies tile launches it.
        configure("1");
        install("com.ext.app1");
        HomeSlideActivity home = land(4);
        press(home, R.id.home_slide_live, false);
        assertEquals(CategoryLiveActivity.class.getName(), started(home));
        press(home, R.id.home_slide_movies, false);
        assertEquals("com.ext.app1.Main", started(home));
        press(home, R.id.home_slide_settings, false);
        assertEquals(SettingsActivity.class.getName(), started(home));
        press(home, R.id.home_slide_vpn, false);
        assertEquals(VpnActivity.class.getName(), started(home));
        press(home, R.id.image_logo, true);
        home.customerEdit.setText("88");
        // Reads the slide home's customerDialog field directly rather than the latest dialog.
        home.customerDialog.findViewById(R.id.btnOk).performClick();
        assertEquals("88", prefs.getSharedPreferenceCUSTOMER());
    }
}
