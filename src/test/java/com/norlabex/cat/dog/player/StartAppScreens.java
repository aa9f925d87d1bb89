/*
 * Drives the app from launch to home in one test, printing each screen's visible text and saving a
 * PNG of each drawn window. TestEnv.idle steps the main looper for timed UI work. TestEnv.settle
 * is used where network replies come back on other threads. TestEnv.next builds each activity the
 * previous one started. The static counter shots numbers the pictures in the order show reaches
 * them. Each branch stops quietly when its screen, dialog or grid entry is absent, so the output
 * shows how far the run got instead of failing.
 */
package com.norlabex.cat.dog.player;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;

import com.norlabex.cat.dog.player.activity.MultiDnsActivity;
import com.norlabex.cat.dog.player.model.UserModel;

import com.squareup.picasso.PicassoProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import static org.robolectric.Shadows.shadowOf;

/**
 * The screens of the start, driven as a new user goes: the splash, the server picker with its
 * customer-code dialog, the configured servers, a login and the screen it leads to, each also
 * drawn to target/start/N.png. Run by StartApp, not by the test suite.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w640dp-h360dp-land-mdpi")
public class StartAppScreens {
    /**
     * Incremented before use, so pictures run 1.png, 2.png and so on in drawing order across the
     * whole run.
     */
    private static int shots;

    @Test
    public void start() throws Exception {
        TestEnv.useConfiguration(TestEnv.configuration(2.8));
        // Android starts the providers of the manifest with the app; Robolectric leaves them.
        Robolectric.setupContentProvider(PicassoProvider.class);
        // setup() creates, starts and resumes the splash, so it is printed before any permission
        // is granted.
        MainActivity splash = Robolectric.buildActivity(MainActivity.class).setup().get();
        show("Splash (MainActivity)", splash);
        // The user allows the permissions the splash asks for.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Robolectric shows no prompt, so the callback is invoked directly. Its arrays carry no
        // results; only the grants just made reflect the user's choice.
        splash.onRequestPermissionsResult(124, new String[0], new int[0]);
        // Slightly longer than the 4000 ms MainActivityTest waits for the splash to move on.
        TestEnv.idle(4100);
        Activity picker = TestEnv.next(splash);
        show("Next screen", picker);
        if (picker instanceof MultiDnsActivity) {
            Dialog dialog = ShadowDialog.getLatestDialog();
            // Only a dialog that is still showing is typed into; otherwise the run goes straight
            // to the grid.
            if (dialog != null && dialog.isShowing()) {
                String code = System.getProperty("start.customer", "1234");
                System.out.println("-- typing customer code " + code + " and OK");
                ((EditText) dialog.findViewById(R.id.edit_customer)).setText(code);
                ((Button) dialog.findViewById(R.id.btnOk)).performClick();
                TestEnv.idle(100);
            }
            show("Server picker with the configured servers", picker);
            GridView grid = picker.findViewById(R.id.rvUser);
            // An empty grid ends the run after the picker has been shown.
            if (grid.getCount() > 0) {
                System.out.println("-- tapping " + ((UserModel) grid.getAdapter().getItem(0)).getName());
                // Item 0 is the first configured server, Server One under TestEnv's configuration.
                grid.performItemClick(grid.getChildAt(0), 0, 0);
                TestEnv.idle(100);
                Dialog login = ShadowDialog.getLatestDialog();
                show("Login dialog", login);
                ((EditText) login.findViewById(R.id.edit_user)).setText(System.getProperty("start.user", TestEnv.USER));
                ((EditText) login.findViewById(R.id.edit_pass)).setText(System.getProperty("start.pass", TestEnv.PASS));
                System.out.println("-- OK");
                ((Button) login.findViewById(R.id.btnOk)).performClick();
                // settle rather than idle: the login reply arrives on another thread, so real time
                // must pass.
                TestEnv.settle(1500);
                // Null when the login started nothing; the picker is then shown again, with any
                // toast.
                Activity connecting = TestEnv.next(picker);
                show("After login", connecting != null ? connecting : picker);
                if (connecting != null) {
                    TestEnv.settle(2000);
                    Activity home = TestEnv.next(connecting);
                    show("After connecting", home);
                }
            }
        }
    }

    private static void show(String title, Activity activity) {
        System.out.println("\n===== " + title + ": " + (activity == null ? "(none)" : activity.getClass().getSimpleName()));
        if (activity != null) {
            System.out.print(TestEnv.screenText(activity.getWindow().getDecorView()));
            draw(activity.getWindow().getDecorView());
            // The latest dialog is printed with the activity only while it is showing, so one
            // dismissed earlier is not repeated.
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (dialog != null && dialog.isShowing()) {
                show("  dialog", dialog);
            }
        }
        // The latest toast is never cleared, so the same text can print under later screens too.
        if (ShadowToast.getTextOfLatestToast() != null) {
            System.out.println("[toast] " + ShadowToast.getTextOfLatestToast());
        }
    }

    private static void show(String title, Dialog dialog) {
        System.out.println("----- " + title);
        if (dialog != null) {
            System.out.print(TestEnv.screenText(dialog.getWindow().getDecorView()));
            draw(dialog.getWindow().getDecorView());
        }
    }

    private static void draw(View view) {
        // A view that is not yet laid out has no size, and createBitmap rejects zero. Such a view
        // is skipped before a number is used.
        if (view.getWidth() == 0 || view.getHeight() == 0) {
            return;
        }
        File file = new File("target/start/" + (++shots) + ".png");
        file.getParentFile().mkdirs();
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        // Real pixels come from the class's NATIVE graphics mode.
        view.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            System.out.println("[picture] " + file);
        } catch (Exception e) {
            // A failed write is only printed, so the walk through the screens continues.
            System.out.println("[no picture] " + e);
        }
    }
}
