/*
 * A Gson-mapped set of image URLs, one field per JSON key. Any key the configuration leaves out
 * stays null.
 */
package com.norlabex.cat.dog.player.model;

/**
 * Image URLs from the configuration's "icons" object: the settings logo and one per settings tile.
 */
public class Icons {
    /**
     * Configuration.setUpIconActivity reads this and skips loading when it is null or empty.
     */
    public String logo;
    public String account;
    /**
     * Each field name must equal its JSON key exactly, including catchup2, or Gson leaves that
     * field null.
     */
    public String catchup2;
    public String parental;
    public String store;
    public String record;
    public String multiscreen;
    public String vpn;
    public String liveview;
    public String layout;
    public String speedtest;
    public String zipcode;
    public String options;

    public String getLogo() {
        return logo;
    }

    public String getAccount() {
        return account;
    }

    public String getCatchup2() {
        return catchup2;
    }

    public String getParental() {
        return parental;
    }

    public String getStore() {
        return store;
    }

    public String getRecord() {
        return record;
    }

    public String getMultiscreen() {
        return multiscreen;
    }

    public String getVpn() {
        return vpn;
    }

    public String getLiveview() {
        return liveview;
    }

    public String getLayout() {
        return layout;
    }

    public String getSpeedtest() {
        return speedtest;
    }

    public String getZipcode() {
        return zipcode;
    }

    public String getOptions() {
        return options;
    }
}
