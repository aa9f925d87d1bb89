/*
 * A Gson-mapped entry of the configuration's external apps. It names an app by display name and
 * package and carries its download link and an on/off flag.
 */
package com.norlabex.cat.dog.player.model;

/**
 * One slot of the configuration's "external_apps": an app that replaces a home tile when active.
 */
public class ExternalAppModel {
    public String name;
    public String package_name;
    public String url;
    public boolean is_active;

    public String getName() {
        return name;
    }

    public String getPackage_name() {
        return package_name;
    }

    /**
     * The APK download URL.
     */
    public String getUrl() {
        return url;
    }

    public boolean isIs_active() {
        return is_active;
    }
}
