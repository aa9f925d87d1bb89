/*
 * Chains two panel calls through enqueue, each starting only after the previous one returned a
 * body. Categories and streams are therefore stored in MasterMindsApp together, in one step.
 * onCreate builds apiService and picks the chain from mediaType. A successful chain ends in
 * openNext, and every failure ends in onLoadFailed. Either way the screen finishes, unless it is
 * already finishing, in which case enqueue drops the reply.
 */
package com.norlabex.cat.dog.player.activity.home;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.norlabex.cat.dog.player.R;
import com.norlabex.cat.dog.player.activity.MultiDnsActivity;
import com.norlabex.cat.dog.player.activity.movie.MovieCategoriesActivity;
import com.norlabex.cat.dog.player.apps.MasterMindsApp;
import com.norlabex.cat.dog.player.helper.SharedPreferenceHelper;
import com.norlabex.cat.dog.player.model.User;
import com.norlabex.cat.dog.player.remote.ApiService;
import com.norlabex.cat.dog.player.remote.RetroClass;
import com.norlabex.cat.dog.player.utils.Utils;

import es.dmoral.toasty.Toasty;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Loads the saved user's content from the panel into MasterMindsApp while a progress view shows,
 * then opens the next screen and finishes. The "media_type" extra picks what is loaded and where
 * it goes: "movie" loads VOD and opens MovieCategoriesActivity; "server" loads live TV and opens
 * HomeNewActivity; "live" (also the default) loads live TV and opens the home of the saved theme.
 * Any failed call (network error, HTTP error, empty body) shows an error toast and returns to
 * MultiDnsActivity.
 */
public class ConnectingActivity extends AppCompatActivity {
    /**
     * Read in onCreate for the user and again in openNext for the theme; loadVod writes the last
     * VOD date through it.
     */
    public SharedPreferenceHelper preferenceHelper;
    public User user;
    public ApiService apiService;
    /**
     * Null when the extra is absent; every comparison puts the literal first, so null takes the
     * live path.
     */
    public String mediaType;

    /** Receives the body of a successful call. */
    public interface OnLoaded<T> {
        /**
         * Called only with a non-null body.
         */
        void onLoaded(T body);
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_connecting);
        this.preferenceHelper = new SharedPreferenceHelper(this);
        this.user = this.preferenceHelper.getSharedPreferenceUser();
        this.mediaType = getIntent().getStringExtra("media_type");
        try {
            // No saved user, or a host URL Retrofit refuses, ends here.
            this.apiService = RetroClass.getAPIService(this.user.getHost_url());
        } catch (Exception e) {
            onLoadFailed();
            return;
        }
        if ("movie".equals(this.mediaType)) {
            loadVod();
        } else {
            loadLive();
        }
    }

    /** Live categories, then live streams, into MasterMindsApp; then the home screen. */
    public void loadLive() {
        // The streams call is made only inside the categories callback, so the two run one after
        // the other and categories is still in scope when both are stored.
        enqueue(this.apiService.getLiveCategories(this.user.getUsername(), this.user.getPassword()),
                categories -> enqueue(this.apiService.getLiveStreams(this.user.getUsername(), this.user.getPassword()),
                        channels -> {
                            // Both lists are stored in one call, only after both replies
                            // succeeded; a failed second call stores nothing.
                            MasterMindsApp.setLiveContent(categories, channels);
                            openNext();
                        }));
    }

    /** VOD categories, then VOD streams, into MasterMindsApp; stores today's date; then the movies. */
    public void loadVod() {
        enqueue(this.apiService.getVodCategories(this.user.getUsername(), this.user.getPassword()),
                categories -> enqueue(this.apiService.getVodStreams(this.user.getUsername(), this.user.getPassword()),
                        movies -> {
                            MasterMindsApp.setVodContent(categories, movies);
                            // Locale.US keeps ASCII digits in the yyyy-MM-dd text, whatever the
                            // device language.
                            this.preferenceHelper.setSharedPreferenceLastVodDate(
                                    new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date()));
                            openNext();
                        }));
    }

    /**
     * Retrofit calls back on the main thread. A null body (which Retrofit gives for HTTP errors)
     * and a failure both end the load; replies after the screen was left are dropped.
     */
    public <T> void enqueue(Call<T> call, OnLoaded<T> next) {
        call.enqueue(new Callback<T>() {
            @Override
            public void onResponse(Call<T> c, Response<T> response) {
                // isFinishing is true once finish has run, for example after the user leaves, so
                // nothing is stored or opened then.
                if (isFinishing()) {
                    return;
                }
                if (response.body() == null) {
                    onLoadFailed();
                } else {
                    next.onLoaded(response.body());
                }
            }

            @Override
            public void onFailure(Call<T> c, Throwable t) {
                if (!isFinishing()) {
                    onLoadFailed();
                }
            }
        });
    }

    /**
     * "movie" opens the movie categories, "server" HomeNewActivity; otherwise the home of the saved
     * theme, as SettingsActivity maps it: 3 (server view) HomeNewActivity, 4 HomeSlideActivity, a
     * TV HomeTVActivity, else HomeActivity.
     */
    public void openNext() {
        Intent intent;
        // Read for every media type, but used only when mediaType is neither "movie" nor "server".
        int theme = this.preferenceHelper.getSharedPreferenceThemePos();
        if ("movie".equals(this.mediaType)) {
            intent = new Intent(this, MovieCategoriesActivity.class);
        } else if ("server".equals(this.mediaType) || theme == 3) {
            intent = new Intent(this, HomeNewActivity.class);
        } else if (theme == 4) {
            intent = new Intent(this, HomeSlideActivity.class);
        } else if (Utils.checkIsTelevision(this)) {
            intent = new Intent(this, HomeTVActivity.class);
        } else {
            intent = new Intent(this, HomeActivity.class);
        }
        startActivity(intent);
        // Finishing removes the loader, so going back from the next screen does not return to it.
        finish();
    }

    /** Error toast, then back to the server picker. */
    public void onLoadFailed() {
        Toasty.error(this, getString(R.string.connecting_load_error)).show();
        // Started before finish, so this screen is replaced by the picker rather than returned to.
        startActivity(new Intent(this, MultiDnsActivity.class));
        finish();
    }
}
