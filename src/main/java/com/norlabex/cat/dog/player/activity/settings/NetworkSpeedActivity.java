/*
 * Measures download speed by fetching a sized response from the user's server on a separate thread
 * and timing the whole read. onCreate shows the testing text and starts the thread. measure counts
 * the bytes actually received, converts them to Mbit/s, and posts the result or the failure text
 * back to the main thread.
 */
package com.norlabex.cat.dog.player.activity.settings;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.norlabex.cat.dog.player.R;
import com.norlabex.cat.dog.player.helper.SharedPreferenceHelper;
import com.norlabex.cat.dog.player.model.User;
import com.norlabex.cat.dog.player.utils.Utils;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Locale;

/**
 * Downloads TEST_BYTES bytes from the user's server ({host_url}speedtest?bytes=N) on a background
 * thread and shows the measured rate in Mbit/s.
 */
public class NetworkSpeedActivity extends AppCompatActivity {
    /**
     * 5 × 1024 × 1024 = 5,242,880 bytes are requested.
     */
    private static final int TEST_BYTES = 5 * 1024 * 1024;
    public TextView speedText;
    public Thread speedThread;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_network_speed);
        speedText = findViewById(R.id.txt_speed);
        User user = new SharedPreferenceHelper(this).getSharedPreferenceUser();
        speedText.setText(getString(R.string.speed_testing));
        // host_url is joined directly, so it must already end with a slash.
        String url = user.getHost_url() + "speedtest?bytes=" + TEST_BYTES;
        speedThread = new Thread(() -> measure(url));
        speedThread.start();
    }

    /**
     * Runs on the background thread; the result is shown on the main thread.
     */
    private void measure(String url) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            // Each timeout is 15 seconds; when one expires it throws and the failure text is
            // shown.
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            // The clock starts before getInputStream, which opens the connection, so connection
            // setup and the server's wait count as part of the download.
            long start = System.nanoTime();
            long total = 0;
            try (InputStream in = connection.getInputStream()) {
                byte[] buffer = new byte[16 * 1024];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    // Bytes are counted and discarded; the total is what the server really sent,
                    // which may differ from TEST_BYTES.
                    total += read;
                }
            }
            // At least 1 ns, so the division below is never by zero.
            long nanos = Math.max(System.nanoTime() - start, 1L);
            // bits per microsecond equals Mbit/s.
            double mbits = total * 8.0 * 1000.0 / nanos;
            // Locale.US keeps the decimal separator a dot.
            String result = getString(R.string.speed_result, String.format(Locale.US, "%.2f", mbits));
            runOnUiThread(() -> speedText.setText(result));
        } catch (Exception e) {
            // Any failure ends here, including an HTTP error status, which makes getInputStream
            // throw.
            runOnUiThread(() -> speedText.setText(getString(R.string.speed_failed)));
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        Utils.FullScreenCall(this);
    }
}
