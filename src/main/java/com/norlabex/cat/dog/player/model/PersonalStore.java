/*
 * A Gson-mapped app entry from the configuration, with a package id, a display name, an APK link
 * and an integer version code.
 */
package com.norlabex.cat.dog.player.model;

/**
 * One entry of the configuration's "personalStores". The id is the package name; entry 0 is the
 * movie companion app and entry 1 the series one.
 */
public class PersonalStore {
    public String id;
    public String name;
    public String url;
    public int version_code;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    /**
     * The APK download URL.
     */
    public String getUrl() {
        return url;
    }

    public int getVersion_code() {
        return version_code;
    }
}
