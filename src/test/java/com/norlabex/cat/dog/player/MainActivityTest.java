/*
 * Builds the launch screen with a saved customer code. It checks that the screen loaded the
 * configuration file TestEnv wrote, normalised the code and stored the FTP host. It also checks
 * that MultiDnsActivity opens only after a delay. Permissions are granted before the activity is
 * built.
 */
package com.norlabex.cat.dog.player;

import android.Manifest;
import android.app.Application;
import android.content.Intent;

import com.norlabex.cat.dog.player.activity.MultiDnsActivity;
import com.norlabex.cat.dog.player.helper.SharedPreferenceHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** The start job: the splash with the provisioning stand-in. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private Application app;
    private SharedPreferenceHelper preferences;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        preferences = new SharedPreferenceHelper(app);
        TestEnv.useConfiguration(TestEnv.configuration(2.8));
    }

    @Test
    public void savedCustomerCodeLoadsTheConfigurationAndTheSplashMovesOn() throws Exception {
        // Saved with spaces around and inside the code; the check below expects them stripped to
        // "1234".
        preferences.setSharedPreferenceCUSTOMER(" 12 34 ");
        MainActivity splash = Robolectric.buildActivity(MainActivity.class).setup().get();

        assertEquals(TestEnv.panel().getUrl(), preferences.getConfiguration().getUserModels().get(0).getUrl());
        assertEquals("1234", preferences.getSharedPreferenceCUSTOMER());
        // Comes from the configuration's ftp_host, which TestEnv.configuration writes as
        // 127.0.0.1.
        assertEquals("127.0.0.1", preferences.getSharedPreferenceFtpHost());
        // Nothing has started yet, so the move is delayed; 4000 ms of looper time lets it run.
        assertNull(shadowOf(splash).getNextStartedActivity());
        TestEnv.idle(4000);
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MultiDnsActivity.class.getName(), next.getComponent().getClassName());
    }
}
