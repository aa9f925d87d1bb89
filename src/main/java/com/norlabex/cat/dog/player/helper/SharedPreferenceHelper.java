/*
 * Reads and writes the app's settings in one private SharedPreferences file. Strings, ints and
 * booleans go straight to the file. Objects and lists pass through putObject and getObject, which
 * convert them to and from Gson JSON strings, and getList adds an empty-list default. Every setter
 * writes with apply(), and every getter reads the preferences again, so a value set through one
 * instance is seen by the next read.
 */
package com.norlabex.cat.dog.player.helper;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.norlabex.cat.dog.player.model.Configuration;
import com.norlabex.cat.dog.player.model.SelectedChannel;
import com.norlabex.cat.dog.player.model.User;
import com.norlabex.cat.dog.player.model.UserInfoModel;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * The app's settings, in one SharedPreferences file. Objects and lists are stored as Gson JSON;
 * list getters return a new mutable list, empty when nothing is saved.
 */
public class SharedPreferenceHelper {
    /**
     * This file name and every key string below are what installed apps already hold data under.
     * Changing any of them makes the saved values unreachable.
     */
    private static final String PREFS_NAME = "player_preferences";

    private static final String KEY_CONFIGURATION = "configuration";
    private static final String KEY_CUSTOMER = "customer";
    private static final String KEY_FTP_HOST = "ftp_host";
    private static final String KEY_FTP_USER = "ftp_user";
    private static final String KEY_FTP_PASS = "ftp_pass";
    private static final String KEY_RECORDING_HOST = "recording_host";
    private static final String KEY_USER = "user";
    private static final String KEY_USER_INFO_MODELS = "user_info_models";
    private static final String KEY_USER_POSITION = "user_position";
    private static final String KEY_SELECTED_CHANNEL = "selected_channel";
    private static final String KEY_THEME_POS = "theme_pos";
    private static final String KEY_LIVE_FORMAT = "live_format";
    private static final String KEY_LOCKED_LIVE_CATEGORIES = "live_xxx";
    private static final String KEY_LOCKED_VOD_CATEGORIES = "vod_xxx";
    private static final String KEY_PIN_CODE = "pin_code";
    private static final String KEY_LIVE_FAVORITE = "live_favorite";
    private static final String KEY_VOD_FAVORITE = "vod_favorite";
    private static final String KEY_ZIP_CODE = "zip_code";
    private static final String KEY_MOVIE_ASSIGNMENT = "external_movie_assignment";
    private static final String KEY_SERIES_ASSIGNMENT = "external_series_assignment";
    private static final String KEY_LAST_VOD_DATE = "last_vod_date";
    private static final String KEY_FAV_APPS = "fav_apps";

    private final SharedPreferences preferences;
    /**
     * One Gson instance serves every JSON read and write in this helper.
     */
    private final Gson gson = new Gson();

    public SharedPreferenceHelper(Context context) {
        // MODE_PRIVATE restricts the file to this app.
        preferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    private void putString(String key, String value) {
        // apply() updates the in-memory preferences at once and writes to disk in the background,
        // without reporting success. A getter called right after already sees the new value.
        preferences.edit().putString(key, value).apply();
    }

    private void putObject(String key, Object value) {
        // Gson turns a null value into the string "null", and getObject reads that back as null,
        // so saving null behaves like clearing.
        putString(key, gson.toJson(value));
    }

    /**
     * The unchecked generic return lets each getter name its own type. If the Type does not match
     * T, the mismatch shows up only when the caller uses the value, as a ClassCastException.
     */
    private <T> T getObject(String key, Type type) {
        // A missing key gives a null string, for which fromJson returns null. A stored string that
        // is not valid JSON for the type makes Gson throw JsonSyntaxException, which propagates to
        // the caller.
        return gson.fromJson(preferences.getString(key, null), type);
    }

    private <T> ArrayList<T> getList(String key, Type type) {
        // The Type must describe the full ArrayList<T>, which is why the getters pass anonymous
        // TypeToken subclasses. With a raw class Gson would not know the element type and would
        // build maps or Doubles instead.
        ArrayList<T> list = getObject(key, type);
        // A fresh empty list replaces null, so callers can add to it and save it back without a
        // null check.
        return list == null ? new ArrayList<>() : list;
    }

    /**
     * The saved configuration, or null before a customer code was accepted.
     */
    public Configuration getConfiguration() {
        // A plain class literal is enough here because Configuration is not generic.
        return getObject(KEY_CONFIGURATION, Configuration.class);
    }

    /**
     * Saves the configuration; null clears it.
     */
    public void setConfiguration(Configuration configuration) {
        putObject(KEY_CONFIGURATION, configuration);
    }

    /**
     * The customer code, or null when none was saved.
     */
    public String getSharedPreferenceCUSTOMER() {
        // Unlike the FTP getters, this one defaults to null, so a code that was never saved is
        // distinguishable from an empty one.
        return preferences.getString(KEY_CUSTOMER, null);
    }

    /**
     * SharedPreferences treats putString with a null value as remove, so passing null makes the
     * getter return null again.
     */
    public void setSharedPreferenceCUSTOMER(String customer) {
        putString(KEY_CUSTOMER, customer);
    }

    /**
     * The FTP host for recordings, "" when unset.
     */
    public String getSharedPreferenceFtpHost() {
        return preferences.getString(KEY_FTP_HOST, "");
    }

    public void setSharedPreferenceFtpHost(String host) {
        putString(KEY_FTP_HOST, host);
    }

    /**
     * "" when unset.
     */
    public String getSharedPreferenceFtpUser() {
        return preferences.getString(KEY_FTP_USER, "");
    }

    public void setSharedPreferenceFtpUser(String user) {
        putString(KEY_FTP_USER, user);
    }

    /**
     * "" when unset.
     */
    public String getSharedPreferenceFtpPass() {
        return preferences.getString(KEY_FTP_PASS, "");
    }

    public void setSharedPreferenceFtpPass(String pass) {
        putString(KEY_FTP_PASS, pass);
    }

    /**
     * The base URL recordings are played from, "" when unset.
     */
    public String getSharedPreferenceRecordingHost() {
        return preferences.getString(KEY_RECORDING_HOST, "");
    }

    public void setSharedPreferenceRecordingHost(String host) {
        putString(KEY_RECORDING_HOST, host);
    }

    /**
     * The logged-in user (with host_url), or null.
     */
    public User getSharedPreferenceUser() {
        // The same object supplies the host, username and password to the stream URL builders and
        // the EPG requests.
        return getObject(KEY_USER, User.class);
    }

    public void setSharedPreferenceUser(User user) {
        putObject(KEY_USER, user);
    }

    /**
     * The saved logins, one per server position.
     */
    public List<UserInfoModel> getSharedPreferenceUserInfoModels() {
        // The anonymous TypeToken subclass keeps ArrayList<UserInfoModel> available at runtime,
        // which erasure would strip from a plain class literal.
        return getList(KEY_USER_INFO_MODELS, new TypeToken<ArrayList<UserInfoModel>>() {
        }.getType());
    }

    /**
     * Saves the logins read by getSharedPreferenceUserInfoModels().
     */
    public void setSharedPreferenceUserInfoModels(List<UserInfoModel> userInfoModels) {
        // The whole list is rewritten each time. To change one login, read the list, edit it and
        // save it back.
        putObject(KEY_USER_INFO_MODELS, userInfoModels);
    }

    /**
     * The position of the server last logged in to, 0 when unset.
     */
    public int getSharedPreferenceUserModelPosition() {
        // 0 is also the first server's position, so an unset value and a saved first position read
        // the same.
        return preferences.getInt(KEY_USER_POSITION, 0);
    }

    /**
     * Saves the position read by getSharedPreferenceUserModelPosition().
     */
    public void setSharedPreferenceUserModelPosition(int position) {
        preferences.edit().putInt(KEY_USER_POSITION, position).apply();
    }

    /**
     * The last channel played, or null.
     */
    public SelectedChannel getSharedPreferenceSelectedChannel() {
        // Gson fills SelectedChannel's public fields directly, so its constructor is not involved
        // when reading the value back.
        return getObject(KEY_SELECTED_CHANNEL, SelectedChannel.class);
    }

    /**
     * Saves the last channel played; null clears it.
     */
    public void setSharedPreferenceSelectedChannel(SelectedChannel selectedChannel) {
        putObject(KEY_SELECTED_CHANNEL, selectedChannel);
    }

    /**
     * The home format: 3 the server view, 4 the slide home, 0 by default.
     */
    public int getSharedPreferenceThemePos() {
        // Values other than 3 and 4 are stored and returned unchanged; nothing here checks the
        // range.
        return preferences.getInt(KEY_THEME_POS, 0);
    }

    public void setSharedPreferenceThemePos(int position) {
        preferences.edit().putInt(KEY_THEME_POS, position).apply();
    }

    /**
     * The live screen: 0 the default one, 1 the second design.
     */
    public int getSharedPreferenceLiveFormat() {
        return preferences.getInt(KEY_LIVE_FORMAT, 0);
    }

    public void setSharedPreferenceLiveFormat(int format) {
        preferences.edit().putInt(KEY_LIVE_FORMAT, format).apply();
    }

    /**
     * The ids of the PIN-locked live categories.
     */
    public List<Integer> getSharedPreferenceLockedLiveCategories() {
        // The Integer type argument matters. Without it Gson reads JSON numbers as Double, and
        // Double.equals(Integer) is false, so a contains check with an int id would not match.
        return getList(KEY_LOCKED_LIVE_CATEGORIES, new TypeToken<ArrayList<Integer>>() {
        }.getType());
    }

    public void setSharedPreferenceLockedLiveCategories(List<Integer> categoryIds) {
        putObject(KEY_LOCKED_LIVE_CATEGORIES, categoryIds);
    }

    /**
     * The ids of the PIN-locked movie categories.
     */
    public List<Integer> getSharedPreferenceLockedVodCategories() {
        // Same element type as the live list, but under its own key, so live and movie locks are
        // kept apart.
        return getList(KEY_LOCKED_VOD_CATEGORIES, new TypeToken<ArrayList<Integer>>() {
        }.getType());
    }

    public void setSharedPreferenceLockedVodCategories(List<Integer> categoryIds) {
        putObject(KEY_LOCKED_VOD_CATEGORIES, categoryIds);
    }

    /**
     * The parental PIN, "0000" until one is set.
     */
    public String getSharedPreferencePinCode() {
        // The PIN is kept as a string, so leading zeros survive: "0123" stays "0123", whereas an
        // int would become 123.
        return preferences.getString(KEY_PIN_CODE, "0000");
    }

    public void setSharedPreferencePinCode(String pinCode) {
        putString(KEY_PIN_CODE, pinCode);
    }

    /**
     * The names of the favourite channels.
     */
    public List<String> getSharedPreferenceLiveFavorite() {
        // The list holds names only. Nothing here links a name to a stream id or removes duplicate
        // names.
        return getList(KEY_LIVE_FAVORITE, new TypeToken<ArrayList<String>>() {
        }.getType());
    }

    public void setSharedPreferenceLiveFavorite(List<String> names) {
        putObject(KEY_LIVE_FAVORITE, names);
    }

    /**
     * The names of the favourite movies.
     */
    public List<String> getSharedPreferenceVodFavorite() {
        // Kept separate from the live favourites, so a movie and a channel with the same name are
        // tracked independently.
        return getList(KEY_VOD_FAVORITE, new TypeToken<ArrayList<String>>() {
        }.getType());
    }

    public void setSharedPreferenceVodFavorite(List<String> names) {
        putObject(KEY_VOD_FAVORITE, names);
    }

    /**
     * "" when unset.
     */
    public String getSharedPreferenceZipCode() {
        return preferences.getString(KEY_ZIP_CODE, "");
    }

    public void setSharedPreferenceZipCode(String zipCode) {
        putString(KEY_ZIP_CODE, zipCode);
    }

    /**
     * True when the movie tile opens the companion movie app.
     */
    public boolean getSharedPreferenceExternalMovieAssignment() {
        return preferences.getBoolean(KEY_MOVIE_ASSIGNMENT, false);
    }

    public void setSharedPreferenceExternalMovieAssignment(boolean assigned) {
        preferences.edit().putBoolean(KEY_MOVIE_ASSIGNMENT, assigned).apply();
    }

    /**
     * True when the series tile opens the companion series app.
     */
    public boolean getSharedPreferenceExternalSeriesAssignment() {
        return preferences.getBoolean(KEY_SERIES_ASSIGNMENT, false);
    }

    public void setSharedPreferenceExternalSeriesAssignment(boolean assigned) {
        preferences.edit().putBoolean(KEY_SERIES_ASSIGNMENT, assigned).apply();
    }

    /**
     * The date of the last movie load, "" when cleared (refresh).
     */
    public void setSharedPreferenceLastVodDate(String date) {
        // Writing "" stores an empty string; only null would remove the key.
        putString(KEY_LAST_VOD_DATE, date);
    }

    /**
     * The package names of the apps shown on the TV home.
     */
    public List<String> getSharedPreferenceFavApps() {
        // Each call returns a new list, so editing it changes nothing on disk until
        // setSharedPreferenceFavApps saves it.
        return getList(KEY_FAV_APPS, new TypeToken<ArrayList<String>>() {
        }.getType());
    }

    public void setSharedPreferenceFavApps(List<String> packageNames) {
        putObject(KEY_FAV_APPS, packageNames);
    }
}
