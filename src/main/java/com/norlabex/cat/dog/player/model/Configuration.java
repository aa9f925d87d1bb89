/*
 * Holds the customer settings that Gson fills from JSON and the preferences helper saves, and
 * applies two of them to screens. setUpIconActivity loads icons.logo with Picasso into a logo
 * view. setupBackgroundActivity finds the activity's layout root and passes it to
 * setupBackgroundAlert, which parses backgroundColor and paints the view. Each styling method
 * returns quietly when its input is missing or does not parse, so it can be called on any screen.
 */
package com.norlabex.cat.dog.player.model;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.norlabex.cat.dog.player.R;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * The customer configuration, parsed by Gson from masterclient.Initialize.GET_NEW_URL and saved
 * in preferences. It also applies its background colour and logo to screens.
 */
public class Configuration {
    /**
     * The version is a boxed Double, so it is null when the JSON has no version, and unboxing it
     * in a comparison would throw NullPointerException.
     */
    public Double version;
    public String apk;
    public String appLogo;
    public String ftp_host;
    public String recording_host;
    public String backgroundColor;
    public List<UserModel> userModels;
    public List<ExternalAppModel> external_apps;
    public List<PersonalStore> personalStores;
    public Icons icons;

    /**
     * The app version the configuration offers; an update is proposed when it is higher.
     */
    public Double getVersion() {
        return version;
    }

    /**
     * The URL of the APK for that version.
     */
    public String getApk() {
        return apk;
    }

    public String getAppLogo() {
        return appLogo;
    }

    public String getFtp_host() {
        return ftp_host;
    }

    public String getRecording_host() {
        return recording_host;
    }

    /**
     * A colour string for Color.parseColor, e.g. "#202020".
     */
    public String getBackgroundColor() {
        return backgroundColor;
    }

    public List<UserModel> getUserModels() {
        return userModels;
    }

    public List<ExternalAppModel> getExternal_apps() {
        return external_apps;
    }

    public List<PersonalStore> getPersonalStores() {
        return personalStores;
    }

    public Icons getIcons() {
        return icons;
    }

    /**
     * Loads icons.logo into the activity's R.id.image_logo. Does nothing when the view or the
     * logo is missing.
     */
    public void setUpIconActivity(Activity activity) {
        View view = activity.findViewById(R.id.image_logo);
        // The instanceof test also rejects a missing view, because null is not an instance of
        // anything. Empty logos are skipped because Picasso rejects an empty path.
        if (!(view instanceof ImageView) || icons == null || icons.getLogo() == null || icons.getLogo().isEmpty())
            return;
        try {
            // The catch keeps a Picasso failure, such as a bad URL, from reaching the activity.
            Picasso.get().load(icons.getLogo()).into((ImageView) view);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Colours the root of the activity's layout with backgroundColor.
     */
    public void setupBackgroundActivity(Activity activity) {
        // android.R.id.content is the frame that holds the layout given to setContentView, so
        // child 0 is the activity's own root. With no layout set, getChildAt(0) returns null and
        // setupBackgroundAlert simply returns.
        setupBackgroundAlert(((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0));
    }

    /**
     * Colours a view (a dialog's root) with backgroundColor. Does nothing when the view or the
     * colour is missing or the colour does not parse.
     */
    public void setupBackgroundAlert(View view) {
        if (view == null || backgroundColor == null || backgroundColor.isEmpty())
            return;
        try {
            // parseColor accepts "#RRGGBB", "#AARRGGBB" and a few colour names. Anything else
            // throws IllegalArgumentException, which is caught below, leaving the view's colour
            // unchanged.
            view.setBackgroundColor(Color.parseColor(backgroundColor));
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
    }
}
