/*
 * Adds nothing to CategoryAdapter: rows bind the same way, with the name filled and any number,
 * icon or star view hidden, under a separate type.
 */
package com.norlabex.cat.dog.player.adapter;

import android.content.Context;

import com.norlabex.cat.dog.player.model.LiveCategory;

import java.util.List;

/**
 * Live category names for the multi-screen channel chooser (row_category_live).
 */
public class CategoryLiveAdapter extends CategoryAdapter {

    public CategoryLiveAdapter(Context context, int layoutRes, List<LiveCategory> categories) {
        super(context, layoutRes, categories);
    }
}
