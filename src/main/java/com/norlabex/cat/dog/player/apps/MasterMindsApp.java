/*
 * Keeps content as static lists, so one copy serves the whole process. The set methods rebuild
 * them, and the getters hand out copies, filter them by category or flag, or resolve pseudo
 * categories. Favourite flags live on the shared Channel and Movie objects and are restored by
 * name from SharedPreferenceHelper. Flags are changed by stream id, and the caller writes back the
 * names from getFavChannelNames or getFavMovieNames. instance must be set by onCreate before the
 * set methods run, because they read preferences through it.
 */
package com.norlabex.cat.dog.player.apps;

import android.app.Application;
import android.content.pm.PackageManager;

import com.norlabex.cat.dog.player.BuildConfig;
import com.norlabex.cat.dog.player.helper.SharedPreferenceHelper;
import com.norlabex.cat.dog.player.model.Channel;
import com.norlabex.cat.dog.player.model.LiveCategory;
import com.norlabex.cat.dog.player.model.Movie;
import com.norlabex.cat.dog.player.model.VodCategory;

import java.util.ArrayList;
import java.util.List;

import masterclient.Initialize;

/**
 * The application. It holds the provisioning client and, in memory, the content loaded from the
 * panel: live categories and channels, movie categories and movies.
 *
 * Live categories start with three pseudo categories: index 0 recently viewed (id 1000), 1 all
 * channels (2000) and 2 favourites (3000). Movie categories start with all (2000) and favourites
 * (3000). The channel and movie getters return new lists of the shared objects, so callers may
 * sort them, and flag changes show in every list.
 */
public class MasterMindsApp extends Application {
    /**
     * These ids are also compared in the adapters; a panel category with the same id would be
     * treated as the pseudo category.
     */
    public static final int RECENT_CATEGORY_ID = 1000;
    public static final int ALL_CATEGORY_ID = 2000;
    public static final int FAVORITE_CATEGORY_ID = 3000;

    /**
     * Assigned in onCreate; the static content setters pass it to SharedPreferenceHelper.
     */
    public static MasterMindsApp instance;

    /**
     * The app's version name, e.g. "2.8"; set by loadVersion().
     */
    public static String version_name;

    private static final List<LiveCategory> liveCategories = new ArrayList<>();
    private static final List<Channel> liveChannels = new ArrayList<>();
    /**
     * Recently viewed channels, the last selected first.
     */
    private static final List<Channel> recentChannels = new ArrayList<>();
    private static final List<VodCategory> vodCategories = new ArrayList<>();
    private static final List<Movie> movies = new ArrayList<>();

    /**
     * Created together with the application and shared by every caller of getIptvclient.
     */
    private final Initialize iptvclient = new Initialize();

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        loadVersion();
    }

    /**
     * The provisioning client; setApplicationId on it loads Initialize.GET_NEW_URL.
     */
    public Initialize getIptvclient() {
        return iptvclient;
    }

    /**
     * Makes sure version_name is known.
     */
    public void versionCheck() {
        if (version_name == null)
            loadVersion();
    }

    /**
     * Sets version_name to the installed package's versionName.
     */
    public void loadVersion() {
        try {
            version_name = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // If the package lookup fails, the version name baked in at build time is used
            // instead.
            version_name = BuildConfig.VERSION_NAME;
        }
    }

    /**
     * Replaces the live content: the pseudo categories followed by the panel's categories, and the
     * channels with their favourite flags restored from the saved favourite names. Recently
     * viewed channels that are still there keep their place.
     */
    public static void setLiveContent(List<LiveCategory> categories, List<Channel> channels) {
        // The ids are captured before anything is cleared, because the recent list holds the old
        // Channel objects, and they are matched to the new ones by stream id below.
        List<Integer> recentIds = new ArrayList<>();
        for (Channel channel : recentChannels)
            recentIds.add(channel.getStream_id());

        liveCategories.clear();
        // Added in this fixed order, so index 0 is recent, 1 all and 2 favourites, with the
        // panel's categories from index 3.
        liveCategories.add(new LiveCategory(RECENT_CATEGORY_ID, "Recently viewed"));
        liveCategories.add(new LiveCategory(ALL_CATEGORY_ID, "All"));
        liveCategories.add(new LiveCategory(FAVORITE_CATEGORY_ID, "Favorites"));
        if (categories != null)
            liveCategories.addAll(categories);

        liveChannels.clear();
        if (channels != null)
            liveChannels.addAll(channels);

        // Favourites are matched by name, so two channels with the same name share a flag, and a
        // renamed channel loses it.
        List<String> favoriteNames = new SharedPreferenceHelper(instance).getSharedPreferenceLiveFavorite();
        for (Channel channel : liveChannels)
            channel.setIs_favorite(favoriteNames.contains(channel.getName()));

        // For example, recent ids [7, 3] with no stream 3 in the new content leave the recent list
        // as [7], pointing at the new object.
        recentChannels.clear();
        for (Integer id : recentIds) {
            Channel channel = findChannel(id);
            if (channel != null)
                recentChannels.add(channel);
        }
    }

    public static List<LiveCategory> getLiveCategories() {
        // A copy, so callers can reorder it without touching the stored order.
        return new ArrayList<>(liveCategories);
    }

    /**
     * All channels, in the panel's order.
     */
    public static List<Channel> getLiveChannels() {
        return new ArrayList<>(liveChannels);
    }

    public static List<Channel> getFavChannels() {
        List<Channel> list = new ArrayList<>();
        // Rebuilt on every call from the current flags, in panel order.
        for (Channel channel : liveChannels)
            if (channel.isIs_favorite())
                list.add(channel);
        return list;
    }

    /**
     * The recently viewed channels, the last selected first.
     */
    public static List<Channel> getRecentChannels() {
        return new ArrayList<>(recentChannels);
    }

    /**
     * The channels of a category; the pseudo ids give the recent, all or favourite channels.
     */
    public static List<Channel> getChannelsByCategory(int categoryId) {
        if (categoryId == RECENT_CATEGORY_ID)
            return getRecentChannels();
        if (categoryId == ALL_CATEGORY_ID)
            return getLiveChannels();
        if (categoryId == FAVORITE_CATEGORY_ID)
            return getFavChannels();
        // A panel category id keeps only the channels whose category_id equals it; an unknown id
        // gives an empty list.
        List<Channel> list = new ArrayList<>();
        for (Channel channel : liveChannels)
            if (channel.getCategory_id() == categoryId)
                list.add(channel);
        return list;
    }

    /**
     * Sets the favourite flag of the channel with this stream id. The caller saves the names.
     */
    public static void setChannelFavorite(int streamId, boolean favorite) {
        findChannel(streamId).setIs_favorite(favorite);
    }

    /**
     * Adds the channel to the front of the recently viewed list (true) or removes it (false).
     */
    public static void setChannelSelected(int streamId, boolean selected) {
        Channel channel = findChannel(streamId);
        // Removing first keeps each channel in the list at most once; recent [5, 9] and then
        // selecting 9 gives [9, 5].
        recentChannels.remove(channel);
        if (selected)
            recentChannels.add(0, channel);
    }

    /**
     * The names of the favourite channels, as saved by setSharedPreferenceLiveFavorite.
     */
    public static List<String> getFavChannelNames() {
        // Names are collected in panel order from the current flags.
        List<String> names = new ArrayList<>();
        for (Channel channel : liveChannels)
            if (channel.isIs_favorite())
                names.add(channel.getName());
        return names;
    }

    private static Channel findChannel(int streamId) {
        // A linear scan that returns the first channel with the id, or null when none has it.
        for (Channel channel : liveChannels)
            if (channel.getStream_id() == streamId)
                return channel;
        return null;
    }

    /**
     * Replaces the movie content: the pseudo categories followed by the panel's categories, and
     * the movies with their favourite flags restored from the saved favourite names.
     */
    public static void setVodContent(List<VodCategory> categories, List<Movie> movieList) {
        vodCategories.clear();
        // Unlike the live side there is no recent pseudo category, so panel categories start at
        // index 2.
        vodCategories.add(new VodCategory(ALL_CATEGORY_ID, "All"));
        vodCategories.add(new VodCategory(FAVORITE_CATEGORY_ID, "Favorites"));
        if (categories != null)
            vodCategories.addAll(categories);

        movies.clear();
        if (movieList != null)
            movies.addAll(movieList);

        // As with channels, movies are matched to saved favourites by name.
        List<String> favoriteNames = new SharedPreferenceHelper(instance).getSharedPreferenceVodFavorite();
        for (Movie movie : movies)
            movie.setIs_favorite(favoriteNames.contains(movie.getName()));
    }

    public static List<VodCategory> getVodCategories() {
        return new ArrayList<>(vodCategories);
    }

    /**
     * All movies, in the panel's order.
     */
    public static List<Movie> getMovies() {
        return new ArrayList<>(movies);
    }

    public static List<Movie> getFavMovies() {
        List<Movie> list = new ArrayList<>();
        for (Movie movie : movies)
            if (movie.isIs_favorite())
                list.add(movie);
        return list;
    }

    /**
     * The movies of a category; 2000 gives all movies and 3000 the favourites.
     */
    public static List<Movie> getMoviesByCategory(int categoryId) {
        if (categoryId == ALL_CATEGORY_ID)
            return getMovies();
        if (categoryId == FAVORITE_CATEGORY_ID)
            return getFavMovies();
        // Filtered on every call; the result is a new list of the shared Movie objects.
        List<Movie> list = new ArrayList<>();
        for (Movie movie : movies)
            if (movie.getCategory_id() == categoryId)
                list.add(movie);
        return list;
    }

    /**
     * Sets the favourite flag of the movie with this stream id. The caller saves the names.
     */
    public static void setMovieFavorite(int streamId, boolean favorite) {
        // Every movie with this stream id gets the flag, not only the first, unlike the channel
        // lookup.
        for (Movie movie : movies)
            if (movie.getStream_id() == streamId)
                movie.setIs_favorite(favorite);
    }

    /**
     * The names of the favourite movies, as saved by setSharedPreferenceVodFavorite.
     */
    public static List<String> getFavMovieNames() {
        List<String> names = new ArrayList<>();
        for (Movie movie : movies)
            if (movie.isIs_favorite())
                names.add(movie.getName());
        return names;
    }
}
