/*
 * Builds the theme-3 home in onCreate. HomeSupport sets up the screen and preview player, and the
 * fixed buttons get their listeners. setContents then fills the content list, and setDatas applies
 * the configuration and fills the external-app row. Each content row keeps six arguments in
 * contents, at the same index as its name. A tap passes them through HomeNewFilterCallback to
 * onContentSelected, which picks the target by which argument is non-null. A customer code loaded
 * later through getConfiguration reruns setDatas, replacing configuration and the row together.
 */
package com.norlabex.cat.dog.player.activity.home;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.norlabex.cat.dog.player.R;
import com.norlabex.cat.dog.player.activity.movie.DetailsMovieActivity;
import com.norlabex.cat.dog.player.apps.MasterMindsApp;
import com.norlabex.cat.dog.player.helper.SharedPreferenceHelper;
import com.norlabex.cat.dog.player.model.Category;
import com.norlabex.cat.dog.player.model.Channel;
import com.norlabex.cat.dog.player.model.Configuration;
import com.norlabex.cat.dog.player.model.ExternalAppModel;
import com.norlabex.cat.dog.player.model.LiveCategory;
import com.norlabex.cat.dog.player.model.Movie;
import com.norlabex.cat.dog.player.model.Series;
import com.norlabex.cat.dog.player.players.ExtendExoplayerFragment;

import app.home.listeners.HomeNewDismissWindowListener;
import app.home.listeners.HomeNewFilterCallback;
import app.home.listeners.HomeNewInstallAppClickListener;
import app.home.listeners.HomeNewLongClickListener;
import app.home.listeners.HomeNewPauseListener;
import app.home.listeners.HomeNewRemoveAppClickListener;
import app.home.listeners.HomeNewSubmitClickListener;
import app.home.listeners.HomeNewVpnClickListener;
import app.home.listeners.NewDismissClickListener;
import app.home.listeners.NewDownloadCancelListener;
import app.home.listeners.NewDownloadProgressListener;
import app.home.listeners.NewItemLaunchListener;
import app.home.listeners.NewLiveButtonListener;
import app.home.listeners.NewLongClickListener;
import app.home.listeners.NewStartResumeListener;
import it.sephiroth.android.library.widget.HListView;
import kotlin.jvm.functions.Function6;

import java.util.ArrayList;
import java.util.List;

/**
 * The server-view home (theme 3): live TV, VPN and settings buttons, the preview of the saved
 * channel, a content list (movies, series, the live categories, recent channels, favourite movies)
 * and the row of the configuration's active external apps. A long press on the logo asks for the
 * customer code, on the preview offers stop / full screen.
 */
public class HomeNewActivity extends AppCompatActivity {
    public SharedPreferenceHelper preferenceHelper;
    public Configuration configuration;
    /** The customer-code dialog or the companion-apps dialog, whichever was shown last. */
    public AlertDialog dialog;
    public EditText customerEdit;
    public ExtendExoplayerFragment playerFragment = new ExtendExoplayerFragment();
    public View placeholderView;
    public View playerLayout;
    /** The configuration's active external apps, as the row shows them. */
    public List<ExternalAppModel> externalApps = new ArrayList<>();
    private HListView externalAppsView;
    /**
     * The content rows: the arguments each hands to onContentSelected (section 0 live, 1 movies,
     * 2 series; position; its movie, series, channel or category).
     */
    private final List<Object[]> contents = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs first, since its preferences feed the player and configuration steps.
        preferenceHelper = HomeSupport.createScreen(this, R.layout.activity_home_new);
        placeholderView = findViewById(R.id.home_new_placeholder);
        playerLayout = HomeSupport.attachPlayer(this, R.id.home_new_player, playerFragment);

        // Returning true consumes the long press, so no click follows it.
        findViewById(R.id.image_logo).setOnLongClickListener(view -> {
            onCustomerLongClick(view);
            return true;
        });
        findViewById(R.id.home_new_preview).setOnLongClickListener(new NewLongClickListener(this));
        findViewById(R.id.home_new_live).setOnClickListener(new NewLiveButtonListener(this));
        findViewById(R.id.home_new_vpn).setOnClickListener(new HomeNewVpnClickListener(this));
        findViewById(R.id.home_new_settings).setOnClickListener(view -> HomeSupport.openSettings(this));
        externalAppsView = findViewById(R.id.home_new_apps);
        externalAppsView.setOnItemClickListener(new NewItemLaunchListener(this));
        // Filled before the configuration is applied; the configuration affects only the app row.
        setContents();
        setDatas(HomeSupport.applyConfiguration(this, preferenceHelper.getConfiguration()));
    }

    /** Takes the configuration and lists its active external apps in the row. */
    private void setDatas(Configuration configuration) {
        this.configuration = configuration;
        externalApps = new ArrayList<>();
        // A missing configuration or app list leaves the row empty instead of failing. Inactive
        // apps are skipped, so row position n is the nth active app, not slot n.
        if (configuration != null && configuration.getExternal_apps() != null)
            for (ExternalAppModel app : configuration.getExternal_apps())
                if (app.isIs_active())
                    externalApps.add(app);
        externalAppsView.setAdapter(HomeSupport.namesAdapter(this, externalApps));
    }

    /** Fills the content list; a tap goes through HomeNewFilterCallback to onContentSelected. */
    private void setContents() {
        List<String> names = new ArrayList<>();
        // Section 1 with only a category, so onContentSelected opens the movies.
        addContent(names, getString(R.string.home_movies), new Object[]{1, 0, null, null, null, new Category()});
        // The non-null Series alone routes this row to the series branch.
        addContent(names, getString(R.string.home_series), new Object[]{2, 0, null, new Series(), null, null});
        List<LiveCategory> categories = MasterMindsApp.getLiveCategories();
        // Section 0 with index i, which becomes the category position for the live screen.
        for (int i = 0; i < categories.size(); i++)
            addContent(names, categories.get(i).getCategory_name(), new Object[]{0, i, null, null, null, new Category()});
        // A recent channel opens live TV at its own category.
        for (Channel channel : MasterMindsApp.getRecentChannels())
            for (int i = 0; i < categories.size(); i++)
                if (categories.get(i).getCategory_id() == channel.getCategory_id())
                    addContent(names, channel.getName(), new Object[]{0, i, null, null, channel, null});
        List<Movie> movies = MasterMindsApp.getFavMovies();
        // Index i in the favourites list, which DetailsMovieActivity receives as "movie_pos".
        for (int i = 0; i < movies.size(); i++)
            addContent(names, movies.get(i).getName(), new Object[]{1, i, movies.get(i), null, null, null});
        ListView contentList = findViewById(R.id.home_new_content);
        contentList.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
        // A raw Function6, so the boxed arguments pass unchecked; their order must match
        // onContentSelected's parameters.
        Function6 callback = new HomeNewFilterCallback(this);
        contentList.setOnItemClickListener((parent, view, position, id) -> {
            Object[] content = contents.get(position);
            // The tapped position indexes contents because both lists were filled in the same
            // order.
            callback.invoke(content[0], content[1], content[2], content[3], content[4], content[5]);
        });
    }

    private void addContent(List<String> names, String name, Object[] content) {
        names.add(name);
        contents.add(content);
    }

    @Override
    public void onResume() {
        super.onResume();
        HomeSupport.resume(this, preferenceHelper, placeholderView, playerLayout, playerFragment);
    }

    /**
     * A movie opens its details (favourites, VOD category position 1); the series entry the
     * companion series app or the companion-apps dialog; the movies entry the movies; a live
     * category or a channel the live screen at that category.
     */
    public void onContentSelected(Integer section, Integer position, Movie movie, Series series, Channel channel, Category category) {
        // Checked in this order: a movie wins over everything, then a series, then section 1;
        // anything else, section 0, goes to the live screen.
        if (movie != null) {
            Intent intent = new Intent(this, DetailsMovieActivity.class);
            intent.putExtra("category_pos", 1);
            intent.putExtra("movie_pos", position);
            startActivity(intent);
        } else if (series != null) {
            dialog = HomeSupport.openSeries(this, configuration, preferenceHelper, dialog, new HomeNewInstallAppClickListener(this, true),
                    new HomeNewRemoveAppClickListener(this, true), new HomeNewInstallAppClickListener(this, false), new HomeNewRemoveAppClickListener(this, false));
        } else if (section == 1) {
            HomeSupport.openMovies(this, configuration, preferenceHelper);
        } else {
            // Both the live category rows and the recent-channel rows reach this, with isFull
            // false.
            startListChannelActivity(position, false);
        }
    }

    public void live(View view) {
        HomeSupport.openLive(this);
    }

    public void startListChannelActivity(int categoryPos, boolean isFull) {
        HomeSupport.openLiveCategory(this, preferenceHelper, categoryPos, isFull);
    }

    /** Downloads the APK with a progress dialog, then installs it. */
    public void install(String url, String name) {
        // This screen's own start, pause and cancel listeners, plus a NewDownloadProgressListener
        // built for each download around its progress dialog.
        HomeSupport.install(this, url, name, NewStartResumeListener.INSTANCE, HomeNewPauseListener.instance, NewDownloadCancelListener.INSTANCE,
                NewDownloadProgressListener::new);
    }

    /** Loads the configuration for the code and applies it. */
    public void getConfiguration(String customerCode) {
        // Null is passed where HomeActivity passes its current configuration; a null result keeps
        // the current configuration and app row as they are.
        Configuration loaded = HomeSupport.loadConfiguration(this, preferenceHelper, customerCode, null);
        if (loaded != null)
            setDatas(loaded);
    }

    /** Stop / full screen, while the preview plays (HomeNewLongClickListener's menu). */
    public void onViewLongClick(View view) {
        new HomeNewLongClickListener(this).onLongClick(view);
    }

    public void onCustomerLongClick(View view) {
        dialog = HomeSupport.showCustomerDialog(this, new HomeNewSubmitClickListener(this),
                new NewDismissClickListener(this), new HomeNewDismissWindowListener(this));
        // Taken from the returned dialog's content, which an AlertDialog has only once it is
        // shown.
        customerEdit = dialog.findViewById(R.id.edit_customer);
    }
}
