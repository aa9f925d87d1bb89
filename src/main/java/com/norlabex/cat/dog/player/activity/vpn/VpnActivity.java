/*
 * Has no layout. onCreate starts the system VPN settings screen and finishes at once, so leaving
 * that screen returns to whatever opened this activity; a device without that screen just closes
 * it.
 */
package com.norlabex.cat.dog.player.activity.vpn;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;

/**
 * Opens the device's VPN settings and finishes.
 */
public class VpnActivity extends Activity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            startActivity(new Intent(Settings.ACTION_VPN_SETTINGS));
        } catch (ActivityNotFoundException ignored) { }
        finish();
    }
}
