/*
 * Exercises channel recording and the recorded-files screen against a local FTP server and the
 * panel from TestEnv. setUp starts the FTP server, stores the FTP and recording hosts and a user
 * whose user_id names the upload folder, and preloads live categories and streams into
 * MasterMindsApp so the live screens open without connecting. Record tests reach the record dialog
 * through the long-click options of the first channel, fill in a name and minutes, then wait on
 * toasts while the download into Downloads/Player and the upload into ftpRoot/<user_id> finish.
 * tearDown releases TestEnv resources and clears the property that shortens the served stream.
 */
package com.norlabex.cat.dog.player.record;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Environment;
import android.widget.AdapterView;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;

import com.google.gson.Gson;
import com.norlabex.cat.dog.player.R;
import com.norlabex.cat.dog.player.TestEnv;
import com.norlabex.cat.dog.player.activity.catchup.PlayerCatchupExoActivity;
import com.norlabex.cat.dog.player.activity.live.ListChannelLiveActivity;
import com.norlabex.cat.dog.player.activity.live.LiveChannelNewActivity;
import com.norlabex.cat.dog.player.activity.record.RecordedActivity;
import com.norlabex.cat.dog.player.activity.settings.SettingsActivity;
import com.norlabex.cat.dog.player.apps.MasterMindsApp;
import com.norlabex.cat.dog.player.helper.SharedPreferenceHelper;
import com.norlabex.cat.dog.player.model.Configuration;
import com.norlabex.cat.dog.player.model.User;
import com.norlabex.cat.dog.player.remote.ApiService;
import com.norlabex.cat.dog.player.remote.RetroClass;
import com.squareup.picasso.PicassoProvider;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

import org.apache.commons.net.ftp.FTPFile;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Recording a channel from the options of both live screens: download, then upload to the FTP host. */
@RunWith(RobolectricTestRunner.class)
public class RecordTest {
    /**
     * Preference store the screens read the FTP account, hosts and user from.
     */
    private SharedPreferenceHelper preferences;
    /**
     * Local folder recordings are written to before upload; tests check it is left empty.
     */
    private File downloads;

    @Before
    public void setUp() throws Exception {
        // Starts the FTP server before the host and credentials that point at it are stored.
        TestEnv.ftp();
        Robolectric.setupContentProvider(PicassoProvider.class);
        preferences = new SharedPreferenceHelper(RuntimeEnvironment.getApplication());
        preferences.setConfiguration(new Gson().fromJson(TestEnv.configuration(2.8), Configuration.class));
        // The FTP host is loopback; the recording host is the panel's files path, which the
        // recordings screen prefixes to playback URLs, as files/8/match.ts shows below.
        preferences.setSharedPreferenceFtpHost("127.0.0.1");
        preferences.setSharedPreferenceRecordingHost(TestEnv.panel().getUrl() + "files");
        preferences.setSharedPreferenceFtpUser(TestEnv.FTP_USER);
        preferences.setSharedPreferenceFtpPass(TestEnv.FTP_PASS);
        // User id 7 makes uploads land in folder 7 under the FTP root.
        saveUser(TestEnv.PASS, "7");
        ApiService api = RetroClass.getAPIService(TestEnv.panel().getUrl());
        // Fetches categories and streams synchronously from the panel and seeds the app-wide live
        // content the live screens read by category_pos.
        MasterMindsApp.setLiveContent(api.getLiveCategories(TestEnv.USER, TestEnv.PASS).execute().body(),
                api.getLiveStreams(TestEnv.USER, TestEnv.PASS).execute().body());
        // Recordings are written here first with a .temp suffix and removed after upload.
        downloads = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "Player");
    }

    @After
    public void tearDown() throws InterruptedException {
        TestEnv.release();
        // Clears the property so a shortened stream in one test does not carry into the next.
        System.clearProperty("panel.live.seconds");
    }

    @Test
    public void listScreenRecordsForTheMinutesThenUploads() throws Exception {
        ListChannelLiveActivity screen = open(ListChannelLiveActivity.class);
        Dialog dialog = recordDialog(screen, screen.channelListView);
        // Validation order: an empty name toasts first, then an empty duration; only a name plus
        // minutes closes the dialog.
        save(dialog, "", "");
        assertEquals(screen.getString(R.string.enter_file_name), ShadowToast.getTextOfLatestToast());
        save(dialog, "news", "");
        assertEquals(screen.getString(R.string.error_duration), ShadowToast.getTextOfLatestToast());
        save(dialog, "news", "2");
        assertFalse(dialog.isShowing());
        File temp = new File(downloads, "news.ts.temp");
        // Waits up to 5 s (100 × 50 ms) for the download to write its first bytes.
        for (int i = 0; i < 100 && temp.length() == 0; i++) {
            Thread.sleep(50);
        }
        // Advances the main looper 119 s of the 2-minute recording, so the temp file must still
        // exist; the final second below reaches 120 000 ms, which ends the recording and starts
        // the upload.
        TestEnv.idle(119_000);
        TestEnv.settle(200);
        assertTrue(temp.exists());
        TestEnv.idle(1_000);
        awaitToast(screen.getString(R.string.record_finish));
        // Upload path is ftpRoot, then user id 7, then the name with .ts added.
        assertTrue(new File(TestEnv.ftpRoot, "7/news.ts").length() > 0);
        // Neither the temp file nor a renamed local copy may remain after the upload.
        assertFalse(temp.exists() || new File(downloads, "news.ts").exists());
    }

    @Test
    public void bothScreensUploadARecordingWhoseStreamEnds() throws Exception {
        // Shortens the served live stream to one second, so the recording ends with the stream
        // long before the 5 minutes asked for and must still be uploaded.
        System.setProperty("panel.live.seconds", "1");
        LiveChannelNewActivity screen = open(LiveChannelNewActivity.class);
        Dialog dialog = recordDialog(screen, screen.channelListView);
        save(dialog, "", "");
        assertEquals(screen.getString(R.string.enter_file_name), ShadowToast.getTextOfLatestToast());
        save(dialog, "sport", "");
        assertEquals(screen.getString(R.string.error_duration), ShadowToast.getTextOfLatestToast());
        save(dialog, "sport", "5");
        awaitToast(screen.getString(R.string.record_finish));
        assertTrue(new File(TestEnv.ftpRoot, "7/sport.ts").length() > 0);
        assertFalse(new File(downloads, "sport.ts").exists());
        // Same flow from the list screen while the stream is still shortened.
        ListChannelLiveActivity list = open(ListChannelLiveActivity.class);
        save(recordDialog(list, list.channelListView), "ended", "5");
        awaitToast(list.getString(R.string.record_finish));
        assertTrue(new File(TestEnv.ftpRoot, "7/ended.ts").length() > 0);
    }

    @Test
    public void aRefusedStreamShowsTheRecordError() throws Exception {
        // With password expired the stream is refused; both live screens must toast the record
        // error.
        saveUser("expired", "7");
        for (Class<? extends Activity> type : Arrays.asList(ListChannelLiveActivity.class, LiveChannelNewActivity.class)) {
            Activity screen = open(type);
            // Finds the list by id so one loop serves both activity types.
            save(recordDialog(screen, screen.findViewById(R.id.rvChannel)), "x", "1");
            awaitToast(screen.getString(R.string.record_error));
            // Resets the toast shadow so the second screen's wait cannot pass on the first
            // screen's toast.
            ShadowToast.reset();
        }
    }

    @Test
    public void recordingsListPlaysAndDeletesTheUsersFiles() throws Exception {
        // User id 8 points the recordings screen at a folder seeded with one small file.
        saveUser(TestEnv.PASS, "8");
        File folder = new File(TestEnv.ftpRoot, "8");
        folder.mkdirs();
        Files.write(new File(folder, "match.ts").toPath(), new byte[188]);
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        ((GridView) settings.findViewById(R.id.rvCategory)).performItemClick(null, 4, 4);
        RecordedActivity recordings = TestEnv.next(settings);
        GridView files = recordings.findViewById(R.id.rvCategory);
        // The adapter is set only once the FTP listing returns, so this polls up to 100 × 50 ms
        // for it.
        for (int i = 0; i < 100 && files.getAdapter() == null; i++) {
            TestEnv.settle(50);
        }
        assertEquals(1, files.getCount());
        assertEquals("match.ts", ((FTPFile) files.getItemAtPosition(0)).getName());

        // Item 0 plays in the app; the path is recording host, user id and file name joined.
        choose(files, 0);
        PlayerCatchupExoActivity player = TestEnv.next(recordings);
        assertEquals(TestEnv.panel().getUrl() + "files/8/match.ts", player.path);
        // Item 3 starts a system chooser.
        choose(files, 3);
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(recordings).getNextStartedActivity().getAction());
        ShadowPackageManager packages = shadowOf(recordings.getPackageManager());
        ComponentName store = new ComponentName("com.android.vending", "Store");
        packages.addActivityIfNotPresent(store);
        IntentFilter market = new IntentFilter(Intent.ACTION_VIEW);
        market.addCategory(Intent.CATEGORY_DEFAULT);
        market.addDataScheme("market");
        packages.addIntentFilterForActivity(store, market);
        // With activity checks on and only a store registered, items 2 and 1 fall back to market
        // links for the missing external players.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        choose(files, 2);
        assertEquals("market://details?id=org.videolan.vlc", shadowOf(recordings).getNextStartedActivity().getDataString());
        choose(files, 1);
        assertEquals("market://details?id=com.mxtech.videoplayer.ad", shadowOf(recordings).getNextStartedActivity().getDataString());

        // Item 4 deletes the file on the FTP server, empties the grid and toasts.
        choose(files, 4);
        awaitToast(recordings.getString(R.string.file_deleted));
        assertEquals(0, files.getCount());
        assertFalse(new File(folder, "match.ts").exists());
    }

    @Test
    public void recordingsLoadAgainWhenLeftWhileLoading() throws Exception {
        // Swaps the io scheduler for a TestScheduler so the listing runs only when triggered,
        // letting the screen be left and resumed while the load is pending.
        TestScheduler io = new TestScheduler();
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> io);
        try {
            ActivityController<RecordedActivity> controller = Robolectric.buildActivity(RecordedActivity.class).setup();
            // Full lifecycle round trip while the load is still queued.
            controller.pause().stop().start().resume();
            // Runs the queued io work; after coming back the screen must still set the adapter and
            // hide the progress bar.
            io.triggerActions();
            TestEnv.idle(100);
            assertNotNull(((GridView) controller.get().findViewById(R.id.rvCategory)).getAdapter());
            assertEquals(View.GONE, controller.get().progressBar.getVisibility());
        } finally {
            // Restores the global scheduler handlers even if an assertion fails.
            RxJavaPlugins.reset();
        }
    }

    @Test
    public void cloudLoginChecksAndSavesTheFtpAccount() throws Exception {
        // Clears host and user so the first click only toasts that the host is empty.
        preferences.setSharedPreferenceFtpHost("");
        preferences.setSharedPreferenceFtpUser("");
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        View cloud = settings.findViewById(R.id.btn_ftp);
        cloud.performClick();
        assertEquals("Your FTP host is empty!!!", ShadowToast.getTextOfLatestToast());
        preferences.setSharedPreferenceFtpHost("127.0.0.1");
        cloud.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        login(dialog, "", "");
        assertEquals(settings.getString(R.string.enter_user), ShadowToast.getTextOfLatestToast());
        login(dialog, TestEnv.FTP_USER, "");
        assertEquals(settings.getString(R.string.enter_pass), ShadowToast.getTextOfLatestToast());
        // The wrong password is reported by toast and leaves the stored user empty.
        login(dialog, TestEnv.FTP_USER, "wrong");
        awaitToast("Your FTP information is incorrect!!!");
        assertEquals("", preferences.getSharedPreferenceFtpUser());
        login(dialog, TestEnv.FTP_USER, TestEnv.FTP_PASS);
        assertTrue(dialog.isShowing()); // the check runs off the main thread
        // Waits for the latest dialog to close, which happens once the background check accepts
        // the credentials.
        TestEnv.until(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertFalse(dialog.isShowing());
        assertEquals(TestEnv.FTP_USER + TestEnv.FTP_PASS, preferences.getSharedPreferenceFtpUser() + preferences.getSharedPreferenceFtpPass());
        // Reopening the dialog must prefill the saved password.
        cloud.performClick();
        dialog = ShadowDialog.getLatestDialog();
        assertEquals(TestEnv.FTP_PASS, ((EditText) dialog.findViewById(R.id.edit_pass)).getText().toString());
    }

    private static void login(Dialog dialog, String user, String password) {
        ((EditText) dialog.findViewById(R.id.edit_user)).setText(user);
        ((EditText) dialog.findViewById(R.id.edit_pass)).setText(password);
        dialog.findViewById(R.id.btnOk).performClick();
    }

    /** Taps the file at row, then the player choice at item. */
    private static void choose(GridView files, int item) {
        // Always taps position 0, the only file the tests create, before picking the dialog item.
        files.performItemClick(null, 0, 0);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, item, item);
    }

    /** The options dialog of the first row, its record item, and the record dialog it opens. */
    private static Dialog recordDialog(Activity screen, ListView list) {
        // Calls the long-click listener directly with the first child; item 4 of the options it
        // opens must be the record entry.
        AdapterView.OnItemLongClickListener longClick = list.getOnItemLongClickListener();
        longClick.onItemLongClick(list, list.getChildAt(0), 0, 0);
        AlertDialog options = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(screen.getString(R.string.record_channel), options.getListView().getAdapter().getItem(4).toString());
        options.getListView().performItemClick(null, 4, 4);
        return ShadowDialog.getLatestDialog();
    }

    private static void save(Dialog dialog, String name, String minutes) {
        ((EditText) dialog.findViewById(R.id.edtFileName)).setText(name);
        ((EditText) dialog.findViewById(R.id.edtTime)).setText(minutes);
        dialog.findViewById(R.id.btnSave).performClick();
    }

    private <T extends Activity> T open(Class<T> type) {
        // category_pos 1 picks which seeded live category the screen lists.
        return Robolectric.buildActivity(type, new Intent().putExtra("category_pos", 1)).setup().get();
    }

    private void saveUser(String password, String id) throws Exception {
        // The user JSON is built by string concatenation, so the password and id passed in must
        // not contain quotes.
        preferences.setSharedPreferenceUser(new Gson().fromJson("{\"username\":\"" + TestEnv.USER + "\",\"password\":\""
                + password + "\",\"user_id\":\"" + id + "\",\"host_url\":\"" + TestEnv.panel().getUrl() + "\"}", User.class));
    }

    private static void awaitToast(String text) throws InterruptedException {
        // Polls up to 100 × 50 ms for the latest toast to match, then asserts, so a timeout
        // reports the last toast seen.
        for (int i = 0; i < 100 && !text.equals(ShadowToast.getTextOfLatestToast()); i++) {
            TestEnv.settle(50);
        }
        assertEquals(text, ShadowToast.getTextOfLatestToast());
    }
}
