/*
 * A Gson-mapped movie whose fields keep the panel's JSON names. UrlHelper joins stream_id and
 * container_extension into its play URL.
 */
package com.norlabex.cat.dog.player.model;

/**
 * A movie from the panel's get_vod_streams. The favourite flag is kept in memory only.
 */
public class Movie {
    public String name;
    public int stream_id;
    public String stream_icon;
    public String added;
    public int category_id;
    /**
     * UrlHelper adds the dot itself, so this holds the extension alone, for example "mkv".
     */
    public String container_extension;
    public String rating;
    /**
     * Gson skips transient fields, so the flag is false after parsing until a caller sets it.
     */
    public transient boolean is_favorite;

    public String getName() {
        return name;
    }

    public int getStream_id() {
        return stream_id;
    }

    public String getStream_icon() {
        return stream_icon;
    }

    /**
     * The time the movie was added, as the panel sends it (Unix seconds as a string).
     */
    public String getAdded() {
        return added;
    }

    public int getCategory_id() {
        return category_id;
    }

    public String getContainer_extension() {
        return container_extension;
    }

    public String getRating() {
        return rating;
    }

    public boolean isIs_favorite() {
        return is_favorite;
    }

    public void setIs_favorite(boolean is_favorite) {
        this.is_favorite = is_favorite;
    }
}
