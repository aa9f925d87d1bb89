/*
 * Shared fixtures for the Robolectric tests and StartApp. They provide lazily started local
 * servers and a configuration file that the app finds through the masterclient.config system
 * property. Helpers step the main looper, follow started activities and read screen text. panel()
 * and ftp() keep their servers in static fields and never stop them, so every test in the JVM
 * reuses the same instances. ftp() starts the panel first, because the FTP home is the panel's
 * files folder. Tests should call release() from @After, so the players and network threads of one
 * test end before the next one starts.
 */
package com.norlabex.cat.dog.player;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.test.runner.lifecycle.ActivityLifecycleMonitorRegistry;
import androidx.test.runner.lifecycle.Stage;

import com.norlabex.cat.dog.player.players.ExtendExoplayerFragment;

import org.apache.ftpserver.FtpServer;
import org.apache.ftpserver.FtpServerFactory;
import org.apache.ftpserver.ftplet.Authority;
import org.apache.ftpserver.listener.ListenerFactory;
import org.apache.ftpserver.usermanager.PropertiesUserManagerFactory;
import org.apache.ftpserver.usermanager.impl.BaseUser;
import org.apache.ftpserver.usermanager.impl.WritePermission;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Collections;
import java.util.function.BooleanSupplier;

import panel.PanelServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * What the tests and the start share: the panel stand-in (stubs/panel) and a real FTP server on
 * 127.0.0.1, and a configuration file for the provisioning stand-in that points at them.
 */
public final class TestEnv {
    /**
     * The default login StartAppScreens types; HomeScreensTest writes the same values literally.
     */
    public static final String USER = "demo";
    public static final String PASS = "demo";
    /**
     * The account ftp() creates, with write permission on ftpRoot.
     */
    public static final String FTP_USER = "rec";
    public static final String FTP_PASS = "rec";

    private static PanelServer panel;
    private static FtpServer ftp;
    /**
     * Set only by panel(), so it is null until panel() or ftp() has run.
     */
    public static File ftpRoot;

    private TestEnv() {
    }

    /**
     * The panel, started on first use on a copy of stubs/panel/panel.json, whose files/ folder is
     * the FTP server's root: the recording host serves the recordings over HTTP.
     */
    public static synchronized PanelServer panel() throws Exception {
        if (panel == null) {
            // The relative stubs/panel path resolves against the working directory, so the tests
            // must run from the module root. Working on a copy leaves the checked-in panel.json as
            // it is, whatever the server does to its data file.
            File base = Files.createTempDirectory("panel").toFile();
            ftpRoot = new File(base, "files");
            ftpRoot.mkdirs();
            File data = new File(base, "panel.json");
            Files.copy(new File("stubs/panel/panel.json").toPath(), data.toPath());
            // Port 0 is passed, so callers always read the address back through getUrl() rather
            // than assuming a fixed port.
            panel = PanelServer.start(0, data);
        }
        return panel;
    }

    /** The FTP server on 127.0.0.1:21 (the app connects on FTP's default port), started on first use. */
    public static synchronized File ftp() throws Exception {
        if (ftp == null) {
            // Called for its side effect: it sets ftpRoot, which becomes the FTP user's home
            // below.
            panel();
            FtpServerFactory serverFactory = new FtpServerFactory();
            ListenerFactory listener = new ListenerFactory();
            listener.setServerAddress("127.0.0.1");
            listener.setPort(21);
            serverFactory.addListener("default", listener.createListener());
            serverFactory.setUserManager(new PropertiesUserManagerFactory().createUserManager());
            BaseUser user = new BaseUser();
            user.setName(FTP_USER);
            user.setPassword(FTP_PASS);
            user.setHomeDirectory(ftpRoot.getAbsolutePath());
            // WritePermission lets the app upload into ftpRoot; without it the account could only
            // read.
            user.setAuthorities(Collections.<Authority>singletonList(new WritePermission()));
            serverFactory.getUserManager().save(user);
            ftp = serverFactory.createServer();
            // From here on, later calls skip the whole block and return the same root.
            ftp.start();
        }
        return ftpRoot;
    }

    /** The configuration the provisioning stand-in hands out, with the given app version. */
    public static String configuration(double version) throws Exception {
        // Both server entries point at the same panel, so either login reaches it, and apk and
        // recording_host sit under its files path. version is written as a bare JSON number, e.g.
        // 2.8 gives "version": 2.8. The exact text "external_apps": [] and "personalStores": [] is
        // what HomeScreensTest replaces, so changing its spacing breaks those tests.
        String url = panel().getUrl();
        return "{\"version\": " + version + ", \"apk\": \"" + url + "files/app.apk\", \"appLogo\": \"\","
                + " \"ftp_host\": \"127.0.0.1\", \"recording_host\": \"" + url + "files\", \"backgroundColor\": \"#202020\","
                + " \"userModels\": [{\"name\": \"Server One\", \"url\": \"" + url + "\"},"
                + " {\"name\": \"Server Two\", \"url\": \"" + url + "\"}],"
                + " \"external_apps\": [], \"personalStores\": [],"
                + " \"icons\": {\"logo\": \"\"}}";
    }

    /** Points the provisioning stand-in at a file holding json (null: no configuration). */
    public static void useConfiguration(String json) throws Exception {
        if (json == null) {
            System.clearProperty("masterclient.config");
            return;
        }
        // Each call writes a new temporary file, deleted when the JVM exits. Only the property
        // decides which file is read, so a later call replaces the earlier choice.
        File file = File.createTempFile("configuration", ".json");
        file.deleteOnExit();
        Files.write(file.toPath(), json.getBytes(StandardCharsets.UTF_8));
        System.setProperty("masterclient.config", file.getAbsolutePath());
    }

    /** Lets the main looper run for the given time. */
    public static void idle(long millis) {
        // Advances the paused looper's clock and runs the tasks that fall due, without real
        // waiting, so it cannot see work that other threads post later.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Waits (on this thread) until background work has posted back, then runs the main looper. */
    public static void settle(long millis) throws InterruptedException {
        // Real time is used because network replies arrive on other threads. Each pass runs
        // whatever they have posted; e.g. settle(1500) makes about 75 passes of 20 ms.
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // One last idle catches a post that landed during the final sleep.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until done holds (5 s at most). */
    public static void until(BooleanSupplier done) throws InterruptedException {
        // 100 rounds of settle(50) make the 5 s cap. The method returns silently when time runs
        // out, so callers must assert the state themselves.
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            settle(50);
        }
    }

    /**
     * Ends what the test's screens leave running, so none of it reaches the next test: releases
     * their in-app players (a live stream plays on), then waits until the streams are closed and
     * the panel requests on their way are answered (ExoPlayer's loader threads end; OkHttp names
     * its thread after the call while it runs).
     */
    public static void release() throws InterruptedException {
        // Every lifecycle stage is scanned, so the players of paused or stopped activities are
        // released too.
        for (Stage stage : Stage.values()) {
            for (Activity activity : ActivityLifecycleMonitorRegistry.getInstance().getActivitiesInStage(stage)) {
                if (activity instanceof FragmentActivity) {
                    for (Fragment fragment : ((FragmentActivity) activity).getSupportFragmentManager().getFragments()) {
                        if (fragment instanceof ExtendExoplayerFragment) {
                            ((ExtendExoplayerFragment) fragment).releasePlayer();
                        }
                    }
                }
            }
        }
        // Threads are matched by name prefix. If they never end, until gives up after 5 s without
        // failing.
        until(() -> Thread.getAllStackTraces().keySet().stream()
                .noneMatch(t -> t.getName().startsWith("OkHttp http") || t.getName().startsWith("ExoPlayer:Loader")));
    }

    /** The activity that the given one started last, created and resumed, or null. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T next(Activity from) {
        // The activity's own record is checked first; starts made through the application context
        // are recorded on the application instead.
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null) {
            intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        if (intent == null) {
            return null;
        }
        try {
            // Expects an explicit intent: the component's class name decides which activity is
            // built.
            Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
            ActivityController<T> controller = Robolectric.buildActivity(type, intent);
            // setup() runs create, start and resume with the original intent, so its extras reach
            // the new activity.
            return controller.setup().get();
        } catch (ClassNotFoundException e) {
            // A started class that cannot be loaded fails the test as an assertion.
            throw new AssertionError(e);
        }
    }

    /** The visible text of a view tree, one line a view. */
    public static String screenText(View view) {
        StringBuilder out = new StringBuilder();
        collect(view, out);
        return out.toString();
    }

    private static void collect(View view, StringBuilder out) {
        // Invisible and gone views are skipped together with their whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Buttons and EditTexts are TextViews, so their labels and typed text are listed too.
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            // Empty texts add no line; e.g. a title above an empty field gives a single line.
            if (text != null && text.length() > 0) {
                out.append(text).append('\n');
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }
}
