/*
 * Holds one User and turns a Movie into its play URL from that user's host and login.
 */
package com.norlabex.cat.dog.player.model;

/**
 * Builds movie stream URLs for one user.
 */
public class UrlHelper {
    public User user;

    public UrlHelper(User user) {
        this.user = user;
    }

    /**
     * host_url + "movie/" + username + "/" + password + "/" + stream_id + "." + container_extension.
     */
    public String getUrl(Movie movie) {
        // Example: host_url "H/", user U, password P, stream_id 7 and extension mkv give
        // "H/movie/U/P/7.mkv". host_url is used exactly as stored.
        return user.getHost_url() + "movie/" + user.getUsername() + "/" + user.getPassword() + "/"
                + movie.getStream_id() + "." + movie.getContainer_extension();
    }
}
