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
    public SharedPreferenceHelper preferenceHelper;
    public User user;
    public TextView usernameText, statusText, expiryText, connectionsText, serverText;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_info);
        preferenceHelper = new SharedPreferenceHelper(this);
        user = preferenceHelper.getSharedPreferenceUser();
        usernameText = findViewById(R.id.txt_username);
        statusText = findViewById(R.id.txt_status);
        expiryText = findViewById(R.id.txt_expiry);
        connectionsText = findViewById(R.id.txt_connections);
        serverText = findViewById(R.id.txt_server);
        if (user == null) {
            usernameText.setText(getString(R.string.info_username, ""));
            return;
        }
        usernameText.setText(getString(R.string.info_username, text(user.getUsername())));
        statusText.setText(getString(R.string.info_status, text(user.getStatus())));
        expiryText.setText(getString(R.string.info_expiry, expiry("" + user.getExp_date())));
        connectionsText.setText(getString(R.string.info_connections, text(user.getMax_connections())));
        serverText.setText(getString(R.string.info_server, text(user.getHost_url())));
    }

    private static String text(Object value) {
        return value == null ? "" : value.toString();
    }

    /**
     * exp_date is in seconds since 1970; an empty or "null" value means the account never expires.
     */
    private String expiry(String expDate) {
        try {
            long seconds = Long.parseLong(expDate.trim());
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
