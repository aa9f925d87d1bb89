/*
 * Activities that extend this call getShortEpg to fetch a stream's short EPG from the user's
 * panel. The reply flows from the async Retrofit callback to onShortEpgReceived and then to
 * showEpgListings, and a subclass overrides either step to display it.
 */
package com.norlabex.cat.dog.player.apps;

import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

import com.norlabex.cat.dog.player.model.ReplyEpg;
import com.norlabex.cat.dog.player.model.User;
import com.norlabex.cat.dog.player.remote.RetroClass;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Base of the live screens: asks the panel for a channel's short EPG and hands the reply to
 * onShortEpgReceived on the main thread.
 */
public class BaseActivity extends AppCompatActivity {
    private static final String TAG = "BaseActivity";

    /**
     * How many programmes the short EPG asks for.
     */
    private static final int SHORT_EPG_LIMIT = 4;

    /**
     * Asks the user's panel for the short EPG of this stream. A reply with a body goes to
     * onShortEpgReceived, unless this activity is finishing by then; failures are only logged.
     */
    public void getShortEpg(User user, String streamId) {
        // enqueue is asynchronous; on Android, Retrofit delivers both callbacks on the main
        // thread.
        RetroClass.getAPIService(user.getHost_url())
                .getShortEpg(user.getUsername(), user.getPassword(), streamId, SHORT_EPG_LIMIT)
                .enqueue(new Callback<ReplyEpg>() {
                    @Override
                    public void onResponse(Call<ReplyEpg> call, Response<ReplyEpg> response) {
                        // The lifecycle check keeps a late reply from touching views of an
                        // activity that is closing or gone; a reply without a body is dropped
                        // silently.
                        if (response.body() != null && !isFinishing() && !isDestroyed())
                            onShortEpgReceived(response.body());
                    }

                    @Override
                    public void onFailure(Call<ReplyEpg> call, Throwable t) {
                        // Nothing is retried and the screen is not told, so it keeps whatever it
                        // showed before.
                        Log.w(TAG, "short EPG of stream " + streamId + " failed", t);
                    }
                });
    }

    /**
     * EPG reply callback; by default it passes the reply to showEpgListings.
     */
    public void onShortEpgReceived(ReplyEpg replyEpg) {
        // Overriding this skips showEpgListings entirely unless the override calls super.
        showEpgListings(replyEpg);
    }

    /**
     * Shows the listings. Subclasses show them on screen; this base version only logs how many
     * there are.
     */
    public void showEpgListings(ReplyEpg replyEpg) {
        // A null listings list is logged as 0.
        Log.d(TAG, "EPG listings: " + (replyEpg.getEpg_listings() == null ? 0 : replyEpg.getEpg_listings().size()));
    }
}
