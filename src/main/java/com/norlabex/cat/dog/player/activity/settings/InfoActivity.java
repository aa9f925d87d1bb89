/*
 * Reads the saved user once in onCreate and fills five text views through format strings, turning
 * the expiry seconds into a yyyy-MM-dd date. Full screen is applied again on every resume.
 */
package com.norlabex.cat.dog.player.activity.settings;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.norlabex.cat.dog.player.R;
import com.norlabex.cat.dog.player.helper.SharedPreferenceHelper;
import com.norlabex.cat.dog.player.model.User;
import com.norlabex.cat.dog.player.utils.Utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Shows the saved user's account: user name, status, expiry date, maximum connections and server.
 */
public class InfoActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_info);
        User user = new SharedPreferenceHelper(this).getSharedPreferenceUser();
        ((TextView) findViewById(R.id.txt_username)).setText(getString(R.string.info_username, user.getUsername()));
        ((TextView) findViewById(R.id.txt_status)).setText(getString(R.string.info_status, user.getStatus()));
        ((TextView) findViewById(R.id.txt_expiry)).setText(getString(R.string.info_expiry, expiry("" + user.getExp_date())));
        ((TextView) findViewById(R.id.txt_connections)).setText(getString(R.string.info_connections, user.getMax_connections()));
        ((TextView) findViewById(R.id.txt_server)).setText(getString(R.string.info_server, user.getHost_url()));
    }

    /**
     * exp_date is in seconds since 1970; an empty or "null" value means the account never expires.
     */
    private String expiry(String expDate) {
        try {
            // trim() tolerates surrounding spaces; any text that is not a whole number, including
            // an empty one, throws and lands in the catch.
            long seconds = Long.parseLong(expDate.trim());
            // Seconds are scaled to milliseconds, so 86400 becomes 86,400,000, one day after 1970
            // in the device's time zone. Locale.US keeps the digits Western.
            return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date(seconds * 1000L));
        } catch (NumberFormatException e) {
            return getString(R.string.info_unlimited);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        Utils.FullScreenCall(this);
    }
}
