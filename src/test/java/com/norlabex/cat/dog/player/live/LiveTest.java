/*
 * Robolectric tests drive the live TV screens against the panel that TestEnv serves. setUp stores
 * a configuration and a user whose host is the panel URL, clears the cached live content, then
 * calls load so every screen opens with the panel's categories and streams. Static helpers open a
 * screen at a category position, read the stream URL the in-app player holds, tap or long-press
 * rows, send key events and type PINs into the latest dialog. The tests chain these helpers and
 * compare results with stream(id) URLs. The static url is shared by load and stream, so setUp must
 * run before either of them.
 */
package com.norlabex.cat.dog.player.live;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentActivity;

import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.ui.StyledPlayerView;
import com.google.gson.Gson;
import com.norlabex.cat.dog.player.R;
import com.norlabex.cat.dog.player.TestEnv;
import com.norlabex.cat.dog.player.activity.epg.LiveEpgActivity;
import com.norlabex.cat.dog.player.activity.live.CategoryLiveActivity;
import com.norlabex.cat.dog.player.activity.live.ListChannelLiveActivity;
import com.norlabex.cat.dog.player.activity.live.LiveChannelNewActivity;
import com.norlabex.cat.dog.player.apps.MasterMindsApp;
import com.norlabex.cat.dog.player.dlg.FullEpgDlg;
import com.norlabex.cat.dog.player.dlg.SearchDlg;
import com.norlabex.cat.dog.player.helper.SharedPreferenceHelper;
import com.norlabex.cat.dog.player.model.Channel;
import com.norlabex.cat.dog.player.model.Configuration;
import com.norlabex.cat.dog.player.model.EpgListing;
import com.norlabex.cat.dog.player.model.User;
import com.norlabex.cat.dog.player.remote.ApiService;
import com.norlabex.cat.dog.player.remote.RetroClass;
import com.squareup.picasso.PicassoProvider;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

import static android.view.KeyEvent.*;
import static com.norlabex.cat.dog.player.R.string.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Live TV on the panel's content; "News" is category 3 (News One 101, World News 102). */
@RunWith(RobolectricTestRunner.class)
public class LiveTest {
    /**
     * Tests write locks, the PIN and the live format through this helper, and read back favourites
     * and the selected channel.
     */
    SharedPreferenceHelper preferences;
    /**
     * Static so that the static helpers load and stream can reach it; setUp overwrites it for
     * every test with the current panel address.
     */
    static String url;

    @Before
    public void setUp() throws Exception {
        // Picasso takes its context from PicassoProvider, so the provider must be registered
        // before any adapter loads a channel logo.
        Robolectric.setupContentProvider(PicassoProvider.class);
        preferences = new SharedPreferenceHelper(RuntimeEnvironment.getApplication());
        // The Configuration is parsed from TestEnv's JSON and stored before any screen reads it.
        preferences.setConfiguration(new Gson().fromJson(TestEnv.configuration(2.8), Configuration.class));
        User user = new User();
        user.username = TestEnv.USER;
        user.password = TestEnv.PASS;
        // The chained assignment gives the user's host and the static url the same value, so
        // stream(id) builds exactly the URLs the player receives.
        user.host_url = url = TestEnv.panel().getUrl();
        preferences.setSharedPreferenceUser(user);
        // Clears both lists first so nothing from a previous test reaches load;
        // favouriteIsKeptAcrossRestarts repeats this pair to simulate a fresh start.
        MasterMindsApp.setLiveContent(null, null);
        load();
    }

    @After
    public void tearDown() throws InterruptedException {
        // Runs after every test, whatever the outcome, so the next setUp starts from a released
        // panel.
        TestEnv.release();
    }

    /** Loads the live content as ConnectingActivity does at each start. */
    static void load() throws Exception {
        // execute() runs the calls synchronously, so the live content is already set when load
        // returns. Retrofit's body() is null for a non-success reply.
        ApiService api = RetroClass.getAPIService(url);
        MasterMindsApp.setLiveContent(api.getLiveCategories(TestEnv.USER, TestEnv.PASS).execute().body(),
                api.getLiveStreams(TestEnv.USER, TestEnv.PASS).execute().body());
    }

    /** The live screen at a category, as CategoryLiveActivity starts it. */
    static <T extends Activity> ActivityController<T> open(Class<T> screen, int category) {
        // setup() takes the activity through create, start and resume. category_pos is the
        // position of the category to show.
        return Robolectric.buildActivity(screen, new Intent().putExtra("category_pos", category)).setup();
    }

    /** The stream the in-app player holds, or null. */
    static String playing(Activity screen) {
        // The player view is the view of the fragment in R.id.frameLayout. A screen without that
        // fragment fails here rather than returning null.
        Player player = ((StyledPlayerView) ((FragmentActivity) screen).getSupportFragmentManager()
                .findFragmentById(R.id.frameLayout).getView()).getPlayer();
        // A null player means the screen has released it, as after stop. When a player is set, it
        // is expected to hold a media item.
        return player == null ? null : player.getCurrentMediaItem().localConfiguration.uri.toString();
    }

    static String stream(int id) {
        // For example, stream(101) gives url followed by "live/demo/demo/101.ts".
        return url + "live/demo/demo/" + id + ".ts";
    }

    static String name(ListView list, int pos) {
        // Reads the name through the adapter, so it reflects the list as currently filtered or
        // switched.
        return ((Channel) list.getAdapter().getItem(pos)).getName();
    }

    /** Waits for the panel's EPG reply that puts title first in the list. */
    static void epgShows(String title, ListView epg) throws InterruptedException {
        // The EPG reply arrives asynchronously, so this waits for the first row to match. If the
        // wait gives up, the assert then reports the title that was shown instead.
        TestEnv.until(() -> epg.getCount() > 0 && title.equals(((EpgListing) epg.getItemAtPosition(0)).getTitle()));
        assertEquals(title, ((EpgListing) epg.getItemAtPosition(0)).getTitle());
    }

    static void tap(ListView list, int pos) {
        // The row view is built from the adapter, and pos is passed as both position and id, so
        // listeners that use either one see the same value.
        list.performItemClick(list.getAdapter().getView(pos, null, list), pos, pos);
    }

    /** Long-presses the row and picks the labelled option. */
    static void option(ListView list, int pos, int label) {
        // Calls the listener directly with a null view, so listeners must not need the pressed
        // view.
        list.getOnItemLongClickListener().onItemLongClick(list, null, pos, pos);
        // The long press is expected to show an AlertDialog whose items are option labels.
        ListView items = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        for (int i = 0; i < items.getCount(); i++) {
            // Labels are compared as text, and every matching item is tapped. If no label matches,
            // nothing happens.
            if (items.getAdapter().getItem(i).equals(list.getContext().getString(label))) {
                tap(items, i);
            }
        }
    }

    static void keys(Activity screen, int... codes) {
        for (int code : codes) {
            // Only ACTION_UP events are sent, so these tests rely on the screens reacting to
            // key-up alone.
            screen.dispatchKeyEvent(new KeyEvent(ACTION_UP, code));
        }
    }

    /** Types the PIN into the latest dialog, then Save. */
    static Dialog pin(String code) {
        // Assumes the latest dialog is the PIN dialog holding edtPin and btnSave.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.edtPin)).setText(code);
        dialog.findViewById(R.id.btnSave).performClick();
        // Returned so callers can check whether Save closed the dialog.
        return dialog;
    }

    // The categories grid.

    private static CategoryLiveActivity grid(int pos) {
        // Builds a new grid on each call, so it reads the preferences as they are at that moment.
        CategoryLiveActivity screen = Robolectric.buildActivity(CategoryLiveActivity.class).setup().get();
        GridView view = screen.findViewById(R.id.rvCategory);
        view.performItemClick(view.getAdapter().getView(pos, null, view), pos, pos);
        return screen;
    }

    @Test
    public void categoryOpensTheScreenOfTheLiveFormat() {
        // Grid position 3 is News. In the default format it opens the list design, which starts
        // playing its first channel, 101.
        ListChannelLiveActivity screen = TestEnv.next(grid(3));
        assertEquals("News", screen.categoryTitleView.getText().toString());
        assertEquals(stream(101), playing(screen));
        // Live format 1 selects the second design. The grid is built after this call, so it picks
        // up the new format.
        preferences.setSharedPreferenceLiveFormat(1);
        assertEquals(LiveChannelNewActivity.class.getName(),
                shadowOf(grid(3)).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void lockedCategoryOpensWithItsPin() {
        // Category 4 is locked while the grid is tapped at position 6, yet that tap asks for the
        // PIN, so the grid maps positions to category ids. An empty PIN gets the enter-code toast,
        // a wrong one the error toast, and neither starts a screen.
        preferences.setSharedPreferenceLockedLiveCategories(Collections.singletonList(4));
        preferences.setSharedPreferencePinCode("1234");
        CategoryLiveActivity grid = grid(6);
        pin("");
        assertEquals(grid.getString(enter_code), ShadowToast.getTextOfLatestToast());
        pin("12");
        assertEquals(grid.getString(error_code), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(grid).peekNextStartedActivity());
        assertFalse(pin("1234").isShowing());
        // The right PIN starts the screen with the grid position, not the category id.
        assertEquals(6, shadowOf(grid).getNextStartedActivity().getIntExtra("category_pos", -1));
        grid = grid(6);
        // The grid keeps its PIN dialog in a field; Cancel closes it without starting anything.
        grid.dialog.findViewById(R.id.btnCancel).performClick();
        assertFalse(grid.dialog.isShowing());
    }

    // The list design.

    private static ListChannelLiveActivity list(int category) {
        return open(ListChannelLiveActivity.class, category).get();
    }

    @Test
    public void tapPlaysThenGoesFullScreenAndResumes() throws Exception {
        // The controller is kept so the test can drive stop and restart later.
        ActivityController<ListChannelLiveActivity> controller = open(ListChannelLiveActivity.class, 3);
        ListChannelLiveActivity screen = controller.get();
        // The first tap on a row plays that channel, puts it first in the recent list and loads
        // its EPG.
        tap(screen.channelListView, 1);
        assertEquals(stream(102), playing(screen));
        assertEquals("World News", MasterMindsApp.getRecentChannels().get(0).getName());
        epgShows("World today", screen.epgListView);
        // A second tap on the row that is already playing hides the channel list, giving full
        // screen.
        tap(screen.channelListView, 1);
        assertEquals(View.GONE, screen.channelLayout.getVisibility());
        // Stopping the screen releases the player; restarting it builds a new player on the same
        // stream.
        controller.pause().stop();
        assertNull(playing(screen));
        controller.restart().start().resume();
        assertEquals(stream(102), playing(screen));
    }

    @Test
    public void videoTapCyclesAndLongPressSearches() {
        ListChannelLiveActivity screen = list(3);
        // Each tap on the video overlay moves one step: the first hides the channel list, the
        // second shows the on-screen EPG and the third brings the list back. The long press
        // follows a fourth tap.
        screen.transparentLayout.performClick();
        assertEquals(View.GONE, screen.channelLayout.getVisibility());
        screen.transparentLayout.performClick();
        assertEquals(View.VISIBLE, screen.screenEpgLayout.getVisibility());
        screen.transparentLayout.performClick();
        assertEquals(View.VISIBLE, screen.channelLayout.getVisibility());
        screen.transparentLayout.performClick();
        screen.transparentLayout.performLongClick();
        // Results update as the text changes; "world" matches World News alone.
        screen.searchEdit.setText("world");
        assertEquals(1, screen.searchListView.getCount());
        tap(screen.searchListView, 0);
        assertEquals(stream(102), playing(screen));
        // The selected channel is saved with its position in the category list, here 1.
        assertEquals(1, preferences.getSharedPreferenceSelectedChannel().getPosChannel());
    }

    @Test
    public void keysZapInFullScreen() {
        ListChannelLiveActivity screen = list(4); // Sports: the panel numbers its channels 3 and 4
        // Row 1 shows number 2, so rows are numbered by position from 1 rather than by the panel's
        // numbers.
        assertEquals("2\nFootball TV\n", TestEnv.screenText(screen.channelListView.getAdapter().getView(1, null, screen.channelListView)));
        screen.transparentLayout.performClick();
        // Typing 2 and Enter jumps to the second row, 104. Typing 9 matches no row, so the stream
        // stays the same.
        keys(screen, KEYCODE_2, KEYCODE_ENTER);
        assertEquals(stream(104), playing(screen));
        keys(screen, KEYCODE_9, KEYCODE_ENTER);
        assertEquals(stream(104), playing(screen));
        // In this design channel up moves to the previous row and also shows the on-screen EPG.
        keys(screen, KEYCODE_CHANNEL_UP);
        assertEquals(stream(103), playing(screen));
        assertEquals(View.VISIBLE, screen.screenEpgLayout.getVisibility());
        keys(screen, KEYCODE_CHANNEL_DOWN);
        assertEquals(stream(104), playing(screen));
    }

    @Test
    public void categoryArrowsKeepPlayingOnResume() {
        ActivityController<ListChannelLiveActivity> controller = open(ListChannelLiveActivity.class, 3);
        ListChannelLiveActivity screen = controller.get();
        // The arrow switches to the next category, Sports. idle gives the list time to reload.
        screen.categoryRightButton.performClick();
        TestEnv.idle(1000);
        assertEquals("Sport Live", name(screen.channelListView, 0));
        // The channel list changed, but the player still holds News One after a restart: arrows
        // change the list, not the stream.
        controller.pause().stop().restart().start().resume();
        assertEquals(stream(101), playing(screen));
        screen.categoryLeftButton.performClick();
        TestEnv.idle(1000);
        assertEquals("World News", name(screen.channelListView, 1));
    }

    @Test
    public void lockedChannelInAllAsksThePin() {
        preferences.setSharedPreferenceLockedLiveCategories(Collections.singletonList(4));
        // Position 1 lists all channels, including Late Night from the locked category. Wrong PINs
        // leave the first channel, 105, playing; the accepted PIN plays 107.
        ListChannelLiveActivity screen = list(1);
        assertEquals("Late Night", name(screen.channelListView, 3));
        tap(screen.channelListView, 3);
        pin("");
        assertEquals(screen.getString(enter_code), ShadowToast.getTextOfLatestToast());
        pin("4321");
        assertEquals(screen.getString(error_code), ShadowToast.getTextOfLatestToast());
        assertEquals(stream(105), playing(screen));
        pin("0000");
        assertEquals(stream(107), playing(screen));
    }

    @Test
    public void favouriteIsKeptAcrossRestarts() throws Exception {
        // Favourites are stored by channel name in the preferences.
        option(list(3).channelListView, 0, add_to_favorite);
        assertEquals(Collections.singletonList("News One"), preferences.getSharedPreferenceLiveFavorite());
        // Reloading the content shows that the favourites list, category 2, is rebuilt from the
        // preferences and not from memory.
        MasterMindsApp.setLiveContent(null, null);
        load();
        ListChannelLiveActivity favs = list(2);
        assertEquals("News One", name(favs.channelListView, 0));
        option(favs.channelListView, 0, remove_from_fav);
        assertEquals(Collections.emptyList(), preferences.getSharedPreferenceLiveFavorite());
    }

    @Test
    public void optionsSearchOrUseAnExternalPlayer() {
        Intent vlc = new Intent(Intent.ACTION_VIEW).setPackage("org.videolan.vlc")
                .setDataAndType(Uri.parse(stream(101)), "video/*");
        Intent store = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.mxtech.videoplayer.ad"));
        // Both designs give their channel list the id rvChannel, so one loop covers both.
        for (Activity screen : new Activity[]{list(3), second()}) { // both designs
            ListView channels = screen.findViewById(R.id.rvChannel);
            option(channels, 0, search);
            assertTrue(ShadowDialog.getLatestDialog() instanceof SearchDlg);
            // With activity checking on, starting an intent that nothing resolves throws, so the
            // resolve infos added next are what let the intents through.
            shadowOf(screen.getApplication()).checkActivities(true);
            shadowOf(screen.getPackageManager()).addResolveInfoForIntent(vlc, new ResolveInfo());
            shadowOf(screen.getPackageManager()).addResolveInfoForIntent(store, new ResolveInfo());
            option(channels, 0, vlc_player);
            assertEquals(vlc.getData(), shadowOf(screen).getNextStartedActivity().getData());
            // This option's started intent must carry the store page address. The store intent was
            // made resolvable just above.
            option(channels, 0, mx_player);
            assertEquals(store.getData(), shadowOf(screen).getNextStartedActivity().getData());
        }
    }

    @Test
    public void removeFromRecent() {
        ListChannelLiveActivity screen = list(3);
        // Tapping 102 and then 101 leaves News One first in the recent list, category 0, and World
        // News second.
        tap(screen.channelListView, 1);
        tap(screen.channelListView, 0);
        ListChannelLiveActivity recent = list(0);
        option(recent.channelListView, 1, remove_recently);
        assertEquals(1, recent.channelListView.getCount());
        assertEquals("News One", MasterMindsApp.getRecentChannels().get(0).getName());
    }

    @Test
    public void epgPanelOpensTheEpgAtThePlayingChannel() throws Exception {
        ListChannelLiveActivity screen = list(3);
        tap(screen.channelListView, 1);
        // The EPG panel starts the EPG screen at the playing channel, while an EPG screen opened
        // by category alone shows its first channel.
        screen.epgLayout.performClick();
        LiveEpgActivity epg = TestEnv.next(screen);
        LiveEpgActivity first = open(LiveEpgActivity.class, 3).get();
        epgShows("World today", epg.epgListView);
        epgShows("Midday news", first.epgListView);
    }

    // The second design.

    private static LiveChannelNewActivity second() {
        return open(LiveChannelNewActivity.class, 3).get();
    }

    private static float guideline(LiveChannelNewActivity screen) {
        // The guideline's percent is where the list ends: 0.45 beside the list and 0 in full
        // screen.
        return ((ConstraintLayout.LayoutParams) screen.findViewById(R.id.guideline2).getLayoutParams()).guidePercent;
    }

    @Test
    public void tapPlaysThenFullScreenKeysZapAndArrowsStepToRecent() {
        ActivityController<LiveChannelNewActivity> controller = open(LiveChannelNewActivity.class, 3);
        LiveChannelNewActivity screen = controller.get();
        // Tapping row 1 and then row 0 leaves 101 playing with the list shown; tapping row 0 again
        // moves the guideline to 0.
        tap(screen.channelListView, 1);
        tap(screen.channelListView, 0);
        assertEquals(stream(101), playing(screen));
        assertEquals(0.45f, guideline(screen), 0);
        tap(screen.channelListView, 0);
        assertEquals(0f, guideline(screen), 0);
        // Unlike the list design, channel down here moves to the next row.
        keys(screen, KEYCODE_CHANNEL_DOWN);
        assertEquals(stream(102), playing(screen));
        keys(screen, KEYCODE_CHANNEL_UP);
        assertEquals(stream(101), playing(screen));
        // DPAD_CENTER confirms the typed number just as Enter does.
        keys(screen, KEYCODE_2, KEYCODE_DPAD_CENTER, KEYCODE_9, KEYCODE_DPAD_CENTER);
        assertEquals(stream(102), playing(screen));
        keys(screen, KEYCODE_CHANNEL_DOWN); // from channel 2: the 9 changed nothing
        assertEquals(stream(101), playing(screen));
        // Forward moves to Sports without touching the player, which still holds 101 after a
        // restart.
        screen.categoryForwardButton.performClick();
        TestEnv.idle(1000);
        assertEquals("Sports", screen.categoriesText.getText().toString());
        assertEquals("Sport Live", name(screen.channelListView, 0));
        controller.pause().stop().restart().start().resume();
        assertEquals(stream(101), playing(screen));
        // Four steps back from Sports, at position 4, reach position 0, the recent list, which
        // holds 101 and then 102.
        for (int i = 0; i < 4; i++) {
            screen.categoryBackButton.performClick();
        }
        TestEnv.idle(1000);
        assertEquals("Recently viewed", screen.categoriesText.getText().toString());
        option(screen.channelListView, 1, remove_recently);
        assertEquals("News One", name(screen.channelListView, 0));
        assertEquals(1, screen.channelListView.getCount());
    }

    @Test
    public void lockedCategoryOpensWithThePin() {
        preferences.setSharedPreferenceLockedLiveCategories(Collections.singletonList(4));
        LiveChannelNewActivity screen = second();
        // A locked category's row hides the number, icon and favourite views.
        View row = screen.categoryListView.getAdapter().getView(6, null, screen.categoryListView);
        for (int id : new int[]{R.id.txtNum, R.id.imgIcon, R.id.imgFav}) { // the name takes the row
            assertEquals(View.GONE, row.findViewById(id).getVisibility());
        }
        // Tapping the locked category asks for the PIN. Once it is accepted, the category's
        // channels load after a short wait.
        tap(screen.categoryListView, 6);
        pin("");
        assertEquals(screen.getString(enter_code), ShadowToast.getTextOfLatestToast());
        pin("4321");
        assertEquals(screen.getString(error_code), ShadowToast.getTextOfLatestToast());
        assertFalse(pin("0000").isShowing());
        TestEnv.idle(500);
        assertEquals("Late Night", screen.channels.get(0).getName());
        // Opened at 5, forward reaches the locked category; Cancel must leave both the selected
        // index and the title at category 5.
        screen = open(LiveChannelNewActivity.class, 5).get();
        screen.categoryForwardButton.performClick(); // to the locked category, then Cancel
        screen.alertDialog.findViewById(R.id.btnCancel).performClick();
        assertEquals(5, screen.selectedCategory);
        assertEquals(screen.categories.get(5).getCategory_name(), screen.categoriesText.getText().toString());
    }

    @Test
    public void epgPanelOpensTheFullEpg() throws Exception {
        LiveChannelNewActivity screen = second();
        tap(screen.channelListView, 1);
        screen.epgLayout.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof FullEpgDlg);
        epgShows("World today", dialog.findViewById(R.id.lvEpg));
        screen.user.host_url = url + "down/"; // the panel answers 404: an empty list
        screen.epgLayout.performClick();
        ListView epg = ShadowDialog.getLatestDialog().findViewById(R.id.lvEpg);
        // A failed EPG reply still sets an adapter, so waiting for the adapter shows the reply has
        // been handled.
        TestEnv.until(() -> epg.getAdapter() != null);
        assertEquals(0, epg.getCount());
    }

    @Test
    public void searchDialogFiltersFavouritesAndPlays() {
        LiveChannelNewActivity screen = second();
        // One tap on the video hides the list before the long press opens the search dialog.
        screen.transparentLayout.performClick();
        screen.transparentLayout.performLongClick();
        Dialog search = ShadowDialog.getLatestDialog();
        ((EditText) search.findViewById(R.id.edtSearch)).setText("world");
        ListView results = search.findViewById(R.id.lvSearch);
        assertEquals(1, results.getCount());
        // A long press on a search result adds that channel to the favourites.
        results.getOnItemLongClickListener().onItemLongClick(results, null, 0, 0);
        assertEquals(Collections.singletonList("World News"), preferences.getSharedPreferenceLiveFavorite());
        // Tapping a result plays it and closes the dialog.
        tap(results, 0);
        assertEquals(stream(102), playing(screen));
        assertFalse(search.isShowing());
    }
}
