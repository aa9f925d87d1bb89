package com.norlabex.cat.dog.player.activity.vpn;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;

/**
 * Opens the device's VPN settings (the wireless settings where no VPN screen exists) and finishes.
 */
public class VpnActivity extends Activity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = new Intent(Settings.ACTION_VPN_SETTINGS);
        if (intent.resolveActivity(getPackageManager()) == null) {
            intent = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
        }
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException ignored) { }
        finish();
    }
}
