/*
 * A Gson-mapped live stream whose public field names match the panel's JSON keys. getUrl combines
 * it with a User's host and login to build a playable .ts URL.
 */
package com.norlabex.cat.dog.player.model;

/**
 * A live stream from the panel's get_live_streams. The favourite flag is kept in memory only and
 * is not part of the panel's JSON.
 */
public class Channel {
    public int num;
    public String name;
    public int stream_id;
    public String stream_icon;
    public int category_id;
    public int tv_archive;
    /**
     * Gson skips transient fields when reading and writing, so the flag is false after parsing
     * until a caller sets it.
     */
    public transient boolean is_favorite;

    public int getNum() {
        return num;
    }

    public String getName() {
        return name;
    }

    public int getStream_id() {
        return stream_id;
    }

    public String getStream_icon() {
        return stream_icon;
    }

    public int getCategory_id() {
        return category_id;
    }

    /**
     * 1 when the panel keeps an archive (catch-up) of this channel.
     */
    public int getTv_archive() {
        return tv_archive;
    }

    public boolean isIs_favorite() {
        return is_favorite;
    }

    public void setIs_favorite(boolean is_favorite) {
        this.is_favorite = is_favorite;
    }

    /**
     * The stream URL: host_url + "live/" + username + "/" + password + "/" + stream_id + ".ts".
     */
    public String getUrl(User user) {
        // host_url is used exactly as stored and no slash is added after it. Example: host "H/",
        // user U, password P and stream_id 42 give "H/live/U/P/42.ts".
        return user.getHost_url() + "live/" + user.getUsername() + "/" + user.getPassword() + "/" + stream_id + ".ts";
    }
}
