/*
 * Drives three features reached from the settings menu under Robolectric and checks what each
 * screen lists and what it starts: the store and add-ons lists, the catch-up channel and programme
 * lists with archive playback, and the multi-screen grid with its channel chooser. Each test
 * builds its own SettingsActivity from home(...) and opens entries by their position through open
 * or choose, so a change in the menu's order breaks these indexes. URLs are checked against the
 * panel from TestEnv, and tearDown calls release after every test, including a failed one.
 */
package com.norlabex.cat.dog.player.settings;
import android.content.*;
import com.google.android.exoplayer2.ui.StyledPlayerView;
import com.norlabex.cat.dog.player.R;
import com.norlabex.cat.dog.player.activity.catchup.*;
import com.norlabex.cat.dog.player.activity.multi.*;
import com.norlabex.cat.dog.player.activity.settings.*;
import com.norlabex.cat.dog.player.players.ExtendExoplayerFragment;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;
import java.io.File;
import java.net.*;
import static com.norlabex.cat.dog.player.settings.SettingsTest.*;
import static com.norlabex.cat.dog.player.TestEnv.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Issue 8: store and add-ons, catch-up and multi-screen, reached from the settings menu. */
@RunWith(RobolectricTestRunner.class)
public class StoreCatchupMultiTest {
    @After
    public void tearDown() throws InterruptedException {
        release();
    }

    /**
     * Reads the URI of the media item the fragment's player is on; a fragment whose
     * StyledPlayerView has no player yet throws a NullPointerException here instead of returning
     * null.
     */
    private static String playing(ExtendExoplayerFragment player) {
        return ((StyledPlayerView) player.getView()).getPlayer().getCurrentMediaItem().localConfiguration.uri.toString();
    }

    @Test
    public void storeAndAddOns() throws Exception {
        SettingsActivity s = settings(home(true));
        PersonalStoreActivity store = (PersonalStoreActivity) open(s, 3);
        assertEquals("Store\n", screenText(store.listView));
        // The dialog must still be showing right after the click, so the download has to run off
        // the main thread and not finish inside performItemClick.
        store.listView.performItemClick(null, 0, 0);
        assertTrue(store.progressDialog.isShowing());
        until(() -> !store.progressDialog.isShowing());
        // Progress is read only after the dialog has closed, so the dialog must close only after
        // reaching 100.
        assertEquals(100, store.progressDialog.getProgress());
        assertFalse(store.progressDialog.isShowing());
        Intent install = shadowOf(store).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());
        // A cut-short transfer fails here, because the saved file must be exactly 40000 bytes
        // long.
        assertEquals(40000, new File(store.getExternalFilesDir("Download"), "Store.apk").length());

        // Registers one launchable activity with the shadow package manager; the add-ons screen at
        // menu position 11 must then list one entry, App7, and clicking it must start this exact
        // component.
        ShadowPackageManager packages = shadowOf(s.getPackageManager());
        ComponentName main = new ComponentName("com.app7", "com.app7.Main");
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        packages.addActivityIfNotPresent(main);
        packages.addIntentFilterForActivity(main, launcher);
        PersonalStoreActivity addOns = (PersonalStoreActivity) open(s, 11);
        assertEquals("App7\n", screenText(addOns.listView));
        addOns.listView.performItemClick(null, 0, 0);
        assertEquals(main, shadowOf(addOns).getNextStartedActivity().getComponent());
    }

    @Test
    public void catchUp() throws Exception {
        CatchupCategoryActivity catchup = (CatchupCategoryActivity) open(settings(home(false)), 1);
        assertEquals("News One\nWorld News\nSport Live\nNight Movies\n", screenText(catchup.channelListView));
        catchup.channelListView.performItemClick(null, 0, 0);
        // The programme list fills asynchronously after the channel click, so the test waits for
        // it before counting.
        until(() -> catchup.programmeListView.getCount() > 0);
        assertEquals(4, catchup.programmeListView.getCount());
        catchup.programmeListView.performItemClick(null, 3, 3);
        Intent play = shadowOf(catchup).getNextStartedActivity();
        String start = catchup.programmes.get(3).getStart(), path = play.getStringExtra("path");
        // Only the first 16 characters of the start are used, and the order of the replacements
        // matters: "yyyy-MM-dd HH:mm" has ':' turned to '-' first and then ' ' to ':', giving
        // "yyyy-MM-dd:HH-mm"; swapping the two would turn the new colon into a dash as well.
        assertEquals(panel.getUrl() + "timeshift/demo/demo/60/" + start.substring(0, 16).replace(':', '-').replace(' ', ':')
                + "/101.ts", path);
        // Requests the archive URL from the panel itself, so a path the panel does not serve fails
        // here even if the string matches.
        HttpURLConnection archive = (HttpURLConnection) new URL(path).openConnection();
        assertEquals(200, archive.getResponseCode());
        archive.disconnect();
        // The player activity is built from the exact intent that catch-up started, so it must
        // play the same path.
        PlayerCatchupExoActivity player = Robolectric.buildActivity(PlayerCatchupExoActivity.class, play).setup().get();
        assertEquals(path, playing(player.playerFragment));

        catchup.user.host_url = panel.getUrl() + "down/"; // the panel answers 404
        catchup.channelListView.performItemClick(null, 1, 1);
        String error = catchup.getString(R.string.catchup_epg_error);
        // The failed guide load reports itself only through a toast, and the screen must stay open
        // afterwards.
        until(() -> error.equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(error, ShadowToast.getTextOfLatestToast());
        assertFalse(catchup.isFinishing());
    }

    @Test
    public void multiScreen() throws Exception {
        SettingsActivity s = settings(home(false));
        choose(s, 5, 2);
        MultiActivity multi = next(s);
        assertEquals(4, multi.panes.size());
        // The second child of pane 2 opens the chooser fragment; idle lets its fragment
        // transaction run before the lookup by tag.
        multi.panes.get(2).getChildAt(1).performClick();
        idle(10);
        ChooseChannelActivity chooser = (ChooseChannelActivity) multi.getSupportFragmentManager().findFragmentByTag("choose_channel");
        chooser.categoryListView.performItemClick(null, 4, 4);
        idle(10);
        // The regex drops every run of digits that ends a line, so numbering lines fall out and
        // only names are compared; a channel name ending in digits would lose them as well.
        assertEquals("Sport Live\nFootball TV\n", screenText(chooser.channelListView).replaceAll("\\d+\n", ""));
        chooser.channelListView.performItemClick(null, 0, 0);
        idle(10);
        assertFalse(chooser.isAdded());
        assertEquals(panel.getUrl() + "live/demo/demo/103.ts", playing(multi.players.get(2)));
        // Only the pane that was given a channel gets a player, so pane 0 must still have none.
        assertNull(((StyledPlayerView) multi.players.get(0).getView()).getPlayer());
    }
}
