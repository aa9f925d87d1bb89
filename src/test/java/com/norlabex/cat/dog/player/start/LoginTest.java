/*
 * Tests the server picker (MultiDnsActivity), its login dialog and ConnectingActivity under
 * Robolectric, against the panel from TestEnv. Each test first seeds SharedPreferenceHelper with
 * the configuration, saved logins, user or favourites, and only then builds the activity that
 * reads them. Dialogs are driven through StartTest's view, ok and toast helpers, which all act on
 * the latest dialog and toast. Logins run asynchronously, so results are checked only after until
 * has seen the activity finish or a new dialog appear.
 */
package com.norlabex.cat.dog.player.start;

import android.app.Dialog;
import android.content.Intent;
import android.widget.GridView;

import com.google.gson.Gson;
import com.norlabex.cat.dog.player.R;
import com.norlabex.cat.dog.player.TestEnv;
import com.norlabex.cat.dog.player.activity.MultiDnsActivity;
import com.norlabex.cat.dog.player.activity.home.ConnectingActivity;
import com.norlabex.cat.dog.player.activity.home.HomeActivity;
import com.norlabex.cat.dog.player.activity.home.HomeNewActivity;
import com.norlabex.cat.dog.player.apps.MasterMindsApp;
import com.norlabex.cat.dog.player.helper.SharedPreferenceHelper;
import com.norlabex.cat.dog.player.model.Configuration;
import com.norlabex.cat.dog.player.model.SelectedChannel;
import com.norlabex.cat.dog.player.model.User;
import com.norlabex.cat.dog.player.model.UserInfoModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;

import static com.norlabex.cat.dog.player.TestEnv.until;
import static com.norlabex.cat.dog.player.start.StartTest.*;
import static java.util.Arrays.asList;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The server picker, the login against the panel stand-in and the connecting screen it opens. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    /**
     * Built on the same Robolectric application the activities use, so values written here are
     * what they read; JUnit creates a new test object, and so a new helper, for every test method.
     */
    private final SharedPreferenceHelper prefs = new SharedPreferenceHelper(RuntimeEnvironment.getApplication());

    /** A URL on which nothing listens. */
    private static String deadUrl() throws Exception {
        // Port 0 lets the system pick a free port, and the socket is closed on return, so
        // connections to that port are refused.
        try (ServerSocket socket = new ServerSocket(0)) {
            return "http://127.0.0.1:" + socket.getLocalPort() + "/";
        }
    }

    /** The picker after activation, with saved logins (user, password, ...). */
    private MultiDnsActivity picker(String configuration, String... logins) {
        prefs.setConfiguration(new Gson().fromJson(configuration, Configuration.class));
        List<UserInfoModel> infos = new ArrayList<>();
        // Logins come in pairs: ("a", "1", "b", "2") gives two UserInfoModel entries, a/1 and b/2;
        // an odd count throws ArrayIndexOutOfBoundsException on logins[i + 1].
        for (int i = 0; i < logins.length; i += 2) {
            infos.add(new UserInfoModel());
            infos.get(i / 2).username = logins[i];
            infos.get(i / 2).password = logins[i + 1];
        }
        prefs.setSharedPreferenceUserInfoModels(infos);
        // setup() runs create, start and resume, so the grid is filled before the picker is
        // returned.
        return Robolectric.buildActivity(MultiDnsActivity.class).setup().get();
    }

    private static String text(int id) {
        return view(id).getText().toString();
    }

    @Test
    public void savedLoginsLineUpWithTheServers() throws Exception {
        MultiDnsActivity picker = picker(TestEnv.configuration(2.8), "a", "1", "b", "2", "c", "3");
        assertEquals("Server One\nServer Two\n", TestEnv.screenText(picker.userGrid));
        // Three saved logins against two servers: the picker keeps one per server, so the third,
        // c, is dropped and the second stays b.
        assertEquals(2, picker.userInfos.size());
        assertEquals("b", picker.userInfos.get(1).username);
        picker = picker(TestEnv.configuration(2.8), "a", "1");
        // With only one saved login the picker pads its list to two, giving the second server an
        // empty username.
        assertEquals(2, picker.userInfos.size());
        assertEquals("", picker.userInfos.get(1).username);
    }

    @Test
    public void tapWithSavedLoginLogsInDirectly() throws Exception {
        // A selected channel is saved first so the last assertion can show that a successful login
        // clears it.
        prefs.setSharedPreferenceSelectedChannel(new SelectedChannel("u", 1, 1, "", 101));
        // The first server has empty credentials and the second real ones, so tapping position 1
        // logs in without opening a dialog.
        MultiDnsActivity picker = picker(TestEnv.configuration(2.8), "", "", TestEnv.USER, TestEnv.PASS);
        picker.userGrid.performItemClick(null, 1, 1);
        until(picker::isFinishing);
        // peek leaves the intent in place, so next(picker) can still consume the same one.
        Intent next = shadowOf(picker).peekNextStartedActivity();
        assertEquals(ConnectingActivity.class.getName(), next(picker));
        assertEquals("live", next.getStringExtra("media_type"));
        toast(R.string.authentication_success);
        // After the login the tapped server's host, the login and position 1 are all stored.
        assertEquals(TestEnv.panel().getUrl(), prefs.getSharedPreferenceUser().getHost_url());
        assertEquals(TestEnv.USER, prefs.getSharedPreferenceUserInfoModels().get(1).username);
        assertEquals(1, prefs.getSharedPreferenceUserModelPosition());
        assertNull(prefs.getSharedPreferenceSelectedChannel());
    }

    @Test
    public void tapWithoutLoginAsksAndARefusedOneAsksAgain() throws Exception {
        prefs.setSharedPreferenceThemePos(3);
        MultiDnsActivity picker = picker(TestEnv.configuration(2.8));
        picker.userGrid.performItemClick(null, 0, 0);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Server One", text(R.id.txt_dns));
        assertEquals("", text(R.id.edit_user));
        // Empty fields are checked in order: the user name first, then the password, each with its
        // own toast.
        ok();
        toast(R.string.enter_user);
        view(R.id.edit_user).setText(TestEnv.USER);
        ok();
        toast(R.string.enter_pass);
        view(R.id.edit_pass).setText("wrong");
        ok();
        // A refused login closes the dialog and opens a new one, which the test detects by
        // identity.
        until(() -> ShadowDialog.getLatestDialog() != dialog);
        toast(R.string.authentication_failed);
        assertNotSame(dialog, ShadowDialog.getLatestDialog());
        view(R.id.edit_user).setText(TestEnv.USER);
        view(R.id.edit_pass).setText(TestEnv.PASS);
        ok();
        until(picker::isFinishing);
        // A login made through the dialog starts the next screen with "server", while a direct tap
        // in the test above starts it with "live".
        assertEquals("server", shadowOf(picker).getNextStartedActivity().getStringExtra("media_type"));
    }

    @Test
    public void longPressPrefillsAndNoPanelAsksAgain() throws Exception {
        String url = TestEnv.panel().getUrl();
        // Points the second server at a dead URL by plain text replacement; this only works while
        // TestEnv's JSON has exactly `Two", "url": "` before the panel URL, otherwise the
        // replacement does nothing and the live panel answers.
        MultiDnsActivity picker = picker(TestEnv.configuration(2.8).replace("Two\", \"url\": \"" + url,
                "Two\", \"url\": \"" + deadUrl()), "x", "y", TestEnv.USER, TestEnv.PASS);
        GridView grid = picker.userGrid;
        // The long-click listener is called directly because performItemClick only reaches the
        // click listener.
        grid.getOnItemLongClickListener().onItemLongClick(grid, grid.getChildAt(1), 1, 1);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Server Two", text(R.id.txt_dns));
        assertEquals(TestEnv.PASS, text(R.id.edit_pass));
        ok();
        until(() -> ShadowDialog.getLatestDialog() != dialog);
        // An unreachable panel gives authentication_error, unlike the authentication_failed toast
        // for a wrong password, and the new dialog keeps the user name.
        toast(R.string.authentication_error);
        assertNotSame(dialog, ShadowDialog.getLatestDialog());
        assertEquals(TestEnv.USER, text(R.id.edit_user));
    }

    /** ConnectingActivity for a user of this server, once the panel answered. */
    private ConnectingActivity connect(String hostUrl, String mediaType) throws Exception {
        // Saves a logged-in user for hostUrl and one live favourite, then returns the
        // ConnectingActivity once it has finished and started its next screen.
        User user = new User();
        user.username = TestEnv.USER;
        user.password = TestEnv.PASS;
        user.host_url = hostUrl;
        prefs.setSharedPreferenceUser(user);
        prefs.setSharedPreferenceLiveFavorite(asList("World News"));
        ConnectingActivity activity = Robolectric.buildActivity(ConnectingActivity.class,
                new Intent().putExtra("media_type", mediaType)).setup().get();
        until(activity::isFinishing);
        return activity;
    }

    @Test
    public void liveLoadsChannelsAndFavouritesThenHome() throws Exception {
        assertEquals(HomeActivity.class.getName(), next(connect(TestEnv.panel().getUrl(), "live")));
        // Loaded categories are kept in MasterMindsApp's static state, which is read here by
        // position.
        assertEquals(3000, MasterMindsApp.getLiveCategories().get(2).getCategory_id());
        assertEquals("News", MasterMindsApp.getLiveCategories().get(3).getCategory_name());
        assertEquals(asList("World News"), MasterMindsApp.getFavChannelNames());
        // The media type picks the next screen: "live" leads to HomeActivity and "server" to
        // HomeNewActivity.
        assertEquals(HomeNewActivity.class.getName(), next(connect(TestEnv.panel().getUrl(), "server")));
    }

    @Test
    public void aFailedLoadReturnsToThePicker() throws Exception {
        // A panel that cannot be reached shows connecting_load_error and sends the user back to
        // the picker.
        ConnectingActivity activity = connect(deadUrl(), "live");
        toast(R.string.connecting_load_error);
        assertEquals(MultiDnsActivity.class.getName(), next(activity));
    }
}
