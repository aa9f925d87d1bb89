/*
 * Category record with an int id and a name. Gson fills it through the empty constructor, while
 * the pseudo categories are built with the two-argument one.
 */
package com.norlabex.cat.dog.player.model;

/**
 * A movie category from the panel's get_vod_categories, or a pseudo category (2000 all,
 * 3000 favourites) that MasterMindsApp puts first.
 */
public class VodCategory {
    public int category_id;
    public String category_name;

    public VodCategory() {
    }

    public VodCategory(int category_id, String category_name) {
        this.category_id = category_id;
        this.category_name = category_name;
    }

    public int getCategory_id() {
        return category_id;
    }

    public String getCategory_name() {
        return category_name;
    }
}
