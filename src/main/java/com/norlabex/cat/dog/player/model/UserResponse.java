/*
 * Gson wrapper that exposes the reply's user_info object as a User.
 */
package com.norlabex.cat.dog.player.model;

/**
 * The panel's reply to the authentication call.
 */
public class UserResponse {
    public User user_info;

    public User getUser_info() {
        return user_info;
    }
}
