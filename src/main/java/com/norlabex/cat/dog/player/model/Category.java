/*
 * A plain mutable holder for one settings tile, filled through its setters.
 */
package com.norlabex.cat.dog.player.model;

/**
 * A settings tile: its label, a drawable resource and an optional image URL from the icons.
 */
public class Category {
    public String name;
    /**
     * A drawable resource id. 0 is never a valid resource id, so it means no drawable.
     */
    public int icon;
    public String image;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getIcon() {
        return icon;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }

    /**
     * The image URL, may be null or empty; then the drawable from getIcon() is shown.
     */
    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }
}
