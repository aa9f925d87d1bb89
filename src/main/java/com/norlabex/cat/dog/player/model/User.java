/*
 * Gson fills these public fields directly from the reply's JSON keys, so a renamed field silently
 * stays null. Every value, counts and dates included, is held as a String. The getters only read;
 * host_url alone has a setter, because the reply never supplies it.
 */
package com.norlabex.cat.dog.player.model;

/**
 * The panel's "user_info" for a login. host_url is not part of the reply: the app sets it to the
 * server's base URL after a successful login.
 */
public class User {
    public String username;
    public String password;
    public String status;
    public String exp_date;
    public String max_connections;
    public String user_id;
    public String host_url;

    public String getUsername() {
        return username;
    }

    public String getPassword() {
        return password;
    }

    /**
     * "Active" for a valid account; null when the panel refused the login.
     */
    public String getStatus() {
        return status;
    }

    public String getExp_date() {
        return exp_date;
    }

    public String getMax_connections() {
        return max_connections;
    }

    public String getUserId() {
        return user_id;
    }

    public String getHost_url() {
        return host_url;
    }

    public void setHost_url(String host_url) {
        this.host_url = host_url;
    }
}
