/*
 * Binds each Category tile with its name and an image: the image URL loaded by Picasso, falling
 * back to the category's drawable resource.
 */
package com.norlabex.cat.dog.player.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.norlabex.cat.dog.player.R;
import com.norlabex.cat.dog.player.model.Category;

import java.util.ArrayList;

/**
 * Settings tiles: the configured icon URL when set, else the built-in drawable, and the name.
 */
public class SettingsAdapter extends RowAdapter<Category> {

    public SettingsAdapter(Context context, int layoutRes, ArrayList<Category> categories) {
        super(context, layoutRes, categories);
    }

    @Override
    protected void bind(View row, Category category) {
        // A null or empty image URL, or a failed load, shows category.getIcon() as a resource id.
        loadImage((ImageView) row.findViewById(R.id.imgIcon), category.getImage(), category.getIcon());
        setText(row, R.id.txtName, category.getName());
    }
}
