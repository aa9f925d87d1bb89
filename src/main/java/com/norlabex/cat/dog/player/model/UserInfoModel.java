/*
 * A mutable username and password pair whose fields start as empty strings, so the getters return
 * "" rather than null before any setter runs.
 */
package com.norlabex.cat.dog.player.model;

/**
 * A saved login for one server. A fresh instance has an empty username and password.
 */
public class UserInfoModel {
    public String username = "";
    public String password = "";

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
