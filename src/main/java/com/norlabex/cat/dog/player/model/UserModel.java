/*
 * Gson maps the configuration's name and url keys onto these public fields by name.
 */
package com.norlabex.cat.dog.player.model;

/**
 * One server of the configuration's "userModels": its display name and the panel base URL.
 */
public class UserModel {
    public String name;
    public String url;

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }
}
