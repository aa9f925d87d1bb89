/*
 * Binds a LiveCategory row. The name goes into txtName, and any txtNum, imgIcon or imgFav view
 * present in the layout is set to GONE, so one adapter serves both a name-only layout and the
 * channel row layout.
 */
package com.norlabex.cat.dog.player.adapter;

import android.content.Context;
import android.view.View;

import com.norlabex.cat.dog.player.R;
import com.norlabex.cat.dog.player.model.LiveCategory;

import java.util.List;

/**
 * Live category names, in a row layout holding R.id.txtName. In the channel row layout the
 * number, icon and star views that a category doesn't fill are hidden, so that the name takes
 * the row.
 */
public class CategoryAdapter extends RowAdapter<LiveCategory> {

    public CategoryAdapter(Context context, int layoutRes, List<LiveCategory> categories) {
        super(context, layoutRes, categories);
    }

    @Override
    protected void bind(View row, LiveCategory category) {
        setText(row, R.id.txtName, category.getCategory_name());
        for (int viewId : new int[]{R.id.txtNum, R.id.imgIcon, R.id.imgFav}) {
            View view = row.findViewById(viewId);
            // The null check lets a layout without these views work; a layout that has them gets
            // them hidden on every bind, recycled rows included.
            if (view != null) {
                view.setVisibility(View.GONE);
            }
        }
    }
}
