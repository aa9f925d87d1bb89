/*
 * Drives the movie section end to end under Robolectric against the test panel that TestEnv
 * serves. setUp stores a configuration and a user pointing at that panel. connect runs
 * ConnectingActivity until it starts MovieCategoriesActivity, and the tests then walk the
 * categories, the movie list, the details screen and the player choice dialog. Each hop is a tap
 * on an adapter view followed by reading the next started activity from its shadow, with
 * assertions on screen text or on the intents handed on. The static ListMoviesActivity.sortOrder
 * is shared by every test, so setUp resets it.
 */
package com.norlabex.cat.dog.player.movie;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;

import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.ui.StyledPlayerView;
import com.google.gson.Gson;
import com.norlabex.cat.dog.player.R;
import com.norlabex.cat.dog.player.TestEnv;
import com.norlabex.cat.dog.player.activity.home.ConnectingActivity;
import com.norlabex.cat.dog.player.activity.movie.DetailsMovieActivity;
import com.norlabex.cat.dog.player.activity.movie.ListMoviesActivity;
import com.norlabex.cat.dog.player.activity.movie.MovieCategoriesActivity;
import com.norlabex.cat.dog.player.activity.movie.MoviePlayerActivity;
import com.norlabex.cat.dog.player.helper.SharedPreferenceHelper;
import com.norlabex.cat.dog.player.model.Configuration;
import com.norlabex.cat.dog.player.model.User;
import com.squareup.picasso.PicassoProvider;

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

import java.util.Arrays;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Issue 6, movies: from ConnectingActivity "movie" through categories, list and details to the player. */
@RunWith(RobolectricTestRunner.class)
public class MovieTest {
    /**
     * Preference store shared with the activities under test; tests seed locks and a PIN into it
     * and read favourites back from it.
     */
    private SharedPreferenceHelper prefs;
    /**
     * Base of the stream URLs the player intents must carry; tests append a stream file name such
     * as 502.mkv.
     */
    private String movieUrl;

    @Before
    public void setUp() throws Exception {
        // Registers Picasso's content provider so image loading in the screens can start under
        // Robolectric.
        Robolectric.setupContentProvider(PicassoProvider.class);
        prefs = new SharedPreferenceHelper(RuntimeEnvironment.getApplication());
        // The configuration must be stored before any activity is built, since the screens are
        // created from preferences.
        prefs.setConfiguration(new Gson().fromJson(TestEnv.configuration(2.8), Configuration.class));
        User user = new User();
        user.username = TestEnv.USER;
        user.password = TestEnv.PASS;
        user.host_url = TestEnv.panel().getUrl();
        prefs.setSharedPreferenceUser(user);
        // The path is joined straight onto host_url, so it relies on the panel URL already ending
        // in its own separator.
        movieUrl = user.host_url + "movie/demo/demo/";
        // sortOrder is static, so the value 1 set in listTapOpensTheMoviesDetailsAlsoNewestFirst
        // would otherwise leak into later tests.
        ListMoviesActivity.sortOrder = 0;
    }

    /** ConnectingActivity "movie" loads VOD from the panel; returns the movie categories it opens. */
    private ActivityController<MovieCategoriesActivity> connect() throws Exception {
        // Default entry: the connecting screen is asked for media_type movie.
        return connect(new Intent(RuntimeEnvironment.getApplication(), ConnectingActivity.class).putExtra("media_type", "movie"));
    }

    private ActivityController<MovieCategoriesActivity> connect(Intent intent) throws Exception {
        // Guards that a caller-supplied intent, such as the one the refresh button starts, really
        // targets ConnectingActivity before it is built.
        assertEquals(ConnectingActivity.class.getName(), intent.getComponent().getClassName());
        Activity connecting = Robolectric.buildActivity(ConnectingActivity.class, intent).setup().get();
        Intent next = null;
        // Polls up to 100 times, settling 100 ms each, so about ten seconds at most, for the
        // connecting screen to start its next activity once the VOD load completes.
        for (int i = 0; i < 100 && next == null; i++) {
            TestEnv.settle(100);
            next = shadowOf(connecting).getNextStartedActivity();
        }
        // If polling timed out, next is still null and this line throws instead of failing an
        // assertion.
        assertEquals(MovieCategoriesActivity.class.getName(), next.getComponent().getClassName());
        // Returns the controller rather than the activity so tests can drive its lifecycle with
        // pause, stop, restart and resume.
        return Robolectric.buildActivity(MovieCategoriesActivity.class, next).setup();
    }

    /**
     * Taps the item at position, passing the position as the id as well, and returns whatever
     * activity that tap started, cast to the type the caller assigns.
     */
    private static <T extends Activity> T tap(Activity from, int viewId, int position) {
        AdapterView<?> view = from.findViewById(viewId);
        view.performItemClick(null, position, position);
        return TestEnv.next(from);
    }

    /**
     * Flattened text of the whole window, one line per text view, e.g. "Refresh\nAll\n4\n...".
     */
    private static String screen(Activity activity) {
        return TestEnv.screenText(activity.getWindow().getDecorView());
    }

    /** The details screen as ListMoviesActivity opens it. */
    private static DetailsMovieActivity details(int categoryPos, int moviePos) {
        // Builds the details intent with the positions ListMoviesActivity would pass, skipping the
        // list; callers run connect first so the VOD content is loaded.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DetailsMovieActivity.class)
                .putExtra("category_pos", categoryPos).putExtra("movie_pos", moviePos);
        return Robolectric.buildActivity(DetailsMovieActivity.class, intent).setup().get();
    }

    /**
     * Presses Play, taps row player in the dialog that opens and returns the intent that choice
     * started; rows 0 to 3 are the in-app player, two external player packages and a system
     * chooser.
     */
    private static Intent choose(DetailsMovieActivity details, int player) {
        details.findViewById(R.id.btnPlay).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, player, player);
        return shadowOf(details).getNextStartedActivity();
    }

    @Test
    public void connectingShowsTheVodCategoriesWithCounts() throws Exception {
        MovieCategoriesActivity categories = connect().get();
        // All shows 4 movies, the sum of the two categories with 2 each, and Favorites starts at
        // 0.
        assertEquals("Refresh\nAll\n4\nFavorites\n0\nAction\n2\nComedy\n2\n", screen(categories));
        // Position 2 is Action, the first real category after All and Favorites; the list must
        // receive its id, 10, not its position.
        ListMoviesActivity list = tap(categories, R.id.rvCategoryMovie, 2);
        assertEquals(10, list.categoryId);
    }

    @Test
    public void lockedCategoryOpensWithTheRightPinOnly() throws Exception {
        // Category 11 sits at grid position 3; the lock and PIN are stored before connecting so
        // the screen sees them.
        prefs.setSharedPreferenceLockedVodCategories(Collections.singletonList(11));
        prefs.setSharedPreferencePinCode("1234");
        MovieCategoriesActivity categories = connect().get();
        GridView grid = categories.findViewById(R.id.rvCategoryMovie);
        grid.performItemClick(null, 3, 3);
        Dialog pin = ShadowDialog.getLatestDialog();
        // Saving an empty PIN only toasts; a wrong PIN toasts, keeps the dialog open and starts
        // nothing.
        pin.findViewById(R.id.btnSave).performClick();
        assertEquals("Please enter the PIN code.", ShadowToast.getTextOfLatestToast());
        ((EditText) pin.findViewById(R.id.edtPin)).setText("4321");
        pin.findViewById(R.id.btnSave).performClick();
        assertEquals("Wrong PIN code.", ShadowToast.getTextOfLatestToast());
        assertTrue(pin.isShowing());
        assertNull(shadowOf(categories).getNextStartedActivity());
        pin.findViewById(R.id.btnCancel).performClick();
        assertFalse(pin.isShowing());

        // A second tap opens a new dialog, so pin is fetched again.
        grid.performItemClick(null, 3, 3);
        pin = ShadowDialog.getLatestDialog();
        ((EditText) pin.findViewById(R.id.edtPin)).setText("1234");
        pin.findViewById(R.id.btnSave).performClick();
        assertFalse(pin.isShowing());
        ListMoviesActivity list = TestEnv.next(categories);
        assertEquals(11, list.categoryId);
    }

    @Test
    public void listTapOpensTheMoviesDetailsAlsoNewestFirst() throws Exception {
        MovieCategoriesActivity categories = connect().get();
        ListMoviesActivity list = tap(categories, R.id.rvCategoryMovie, 3);
        // Comedy's two movies in the default order.
        assertEquals("Office Party\nThe Lost Hat\n", screen(list));
        DetailsMovieActivity details = tap(list, R.id.rvMovie, 1);
        assertEquals("The Lost Hat\nRating: 5.5\nPlay\n", screen(details));
        // With sortOrder 1 the All list at position 0 is reordered, and the details opened from
        // row 0 follow the displayed order.
        ListMoviesActivity.sortOrder = 1;
        list = tap(categories, R.id.rvCategoryMovie, 0);
        assertEquals("The Lost Hat\nMountain Chase\nOffice Party\nFast Road\n", screen(list));
        details = tap(list, R.id.rvMovie, 0);
        assertEquals("The Lost Hat", details.nameText.getText().toString());
    }

    @Test
    public void favouritesToggleCountOnReturnAndSurviveAReload() throws Exception {
        ActivityController<MovieCategoriesActivity> controller = connect();
        ListMoviesActivity list = tap(controller.get(), R.id.rvCategoryMovie, 2);
        // Stops the categories screen so the restart below shows the favourite count refreshed on
        // return.
        controller.pause().stop();
        ((ListView) list.findViewById(R.id.rvMovie)).getChildAt(0).performLongClick();
        TestEnv.idle(100);
        assertEquals("Fast Road was added to favourites", ShadowToast.getTextOfLatestToast());
        assertEquals(Arrays.asList("Fast Road"), prefs.getSharedPreferenceVodFavorite());
        // Favourites are marked with a star prefix in the list.
        assertEquals("★ Fast Road\nMountain Chase\n", screen(list));
        controller.restart().resume();
        TestEnv.idle(100);
        // Back on the categories, the Favorites tile now counts 1.
        assertTrue(screen(controller.get()).contains("Favorites\n1\n"));

        // Refresh finishes the categories and starts ConnectingActivity again; connect(intent)
        // checks that target and reloads, proving the favourite survives the reload from
        // preferences.
        controller.get().findViewById(R.id.btn_refresh).performClick();
        assertTrue(controller.get().isFinishing());
        // Position 1 is Favorites, which now holds only Fast Road.
        list = tap(connect(shadowOf(controller.get()).getNextStartedActivity()).get(), R.id.rvCategoryMovie, 1);
        assertEquals("★ Fast Road\n", screen(list));
        ((ListView) list.findViewById(R.id.rvMovie)).getChildAt(0).performLongClick();
        // A second long click removes it and empties the stored list.
        assertEquals("Fast Road was removed from favourites", ShadowToast.getTextOfLatestToast());
        assertEquals(Collections.emptyList(), prefs.getSharedPreferenceVodFavorite());
    }

    @Test
    public void playerChoiceHandsTheMovieUrlToEachPlayer() throws Exception {
        connect();
        // Category position 2 with movie position 1 must resolve to stream 502.mkv in category 10.
        DetailsMovieActivity details = details(2, 1);
        String url = movieUrl + "502.mkv";
        Intent inApp = choose(details, 0);
        assertEquals(MoviePlayerActivity.class.getName(), inApp.getComponent().getClassName());
        // The in-app player gets the category id, not the category position.
        assertEquals(10, inApp.getIntExtra("category_id", 0));
        Intent mx = choose(details, 1);
        assertEquals("com.mxtech.videoplayer.ad", mx.getPackage());
        assertEquals(url, mx.getDataString());
        Intent vlc = choose(details, 2);
        assertEquals("org.videolan.vlc", vlc.getPackage());
        assertEquals(url + " video/*", vlc.getDataString() + " " + vlc.getType());
        Intent other = choose(details, 3);
        // Row 3 wraps the view intent in a chooser, so the URL sits on the wrapped intent.
        assertEquals(url, other.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getDataString());

        // From here activity resolution is checked and only a store activity handling market: view
        // intents is registered, so the external players no longer resolve and their rows fall
        // back to a market details link for the player package.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        ComponentName store = new ComponentName("com.android.vending", "Store");
        IntentFilter market = new IntentFilter(Intent.ACTION_VIEW);
        market.addDataScheme("market");
        market.addCategory(Intent.CATEGORY_DEFAULT);
        pm.addActivityIfNotPresent(store);
        pm.addIntentFilterForActivity(store, market);
        assertEquals("market://details?id=com.mxtech.videoplayer.ad", choose(details, 1).getDataString());
        assertEquals("market://details?id=org.videolan.vlc", choose(details, 2).getDataString());
    }

    @Test
    public void inAppPlayerPlaysTheChosenMovieAndReleasesItOnLeaving() throws Exception {
        connect();
        // Category position 3, movie position 1 must map to stream 504.mp4.
        DetailsMovieActivity details = details(3, 1);
        ActivityController<MoviePlayerActivity> player = Robolectric.buildActivity(MoviePlayerActivity.class, choose(details, 0)).setup();
        // The player lives in a fragment whose root view is the StyledPlayerView.
        StyledPlayerView view = (StyledPlayerView) player.get().playerFragment.getView();
        Player exo = view.getPlayer();
        assertEquals(movieUrl + "504.mp4", exo.getCurrentMediaItem().localConfiguration.uri.toString());
        assertTrue(exo.getPlayWhenReady());
        // Stopping the activity must detach the player from the view.
        player.pause().stop();
        assertNull(view.getPlayer());
    }
}
