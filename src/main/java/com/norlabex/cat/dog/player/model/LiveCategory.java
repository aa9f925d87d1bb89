/*
 * A Gson-mapped category. The no-argument constructor serves JSON parsing, and the two-argument
 * one builds categories in code.
 */
package com.norlabex.cat.dog.player.model;

/**
 * A live category from the panel's get_live_categories, or one of the pseudo categories
 * (1000 recent, 2000 all, 3000 favourites) that MasterMindsApp puts first.
 */
public class LiveCategory {
    public int category_id;
    public String category_name;

    public LiveCategory() {
    }

    /**
     * Used for categories created in code, such as the pseudo ones; the name is shown exactly as
     * given.
     */
    public LiveCategory(int category_id, String category_name) {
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
