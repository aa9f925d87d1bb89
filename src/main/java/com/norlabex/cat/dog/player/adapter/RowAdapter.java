/*
 * Subclasses supply only bind; RowAdapter handles counting, item lookup, inflation with view
 * recycling, and two static helpers for text and Picasso images.
 */
package com.norlabex.cat.dog.player.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * Shared base of the list adapters: one row layout inflated per item and filled by bind().
 * The adapter keeps the caller's list object, so a caller that changes it calls
 * notifyDataSetChanged().
 */
abstract class RowAdapter<T> extends BaseAdapter {
    protected final Context context;
    private final int layoutRes;
    protected List<T> items;

    RowAdapter(Context context, int layoutRes, List<T> items) {
        this.context = context;
        this.layoutRes = layoutRes;
        this.items = items;
    }

    @Override
    public int getCount() {
        // A null list gives zero rows instead of a crash; getItem has no such guard.
        return items == null ? 0 : items.size();
    }

    @Override
    public T getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so ids are not stable across list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Recycled rows keep whatever the previous item set, so bind must set every view it uses,
        // both ways.
        View row = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(layoutRes, parent, false);
        bind(row, getItem(position));
        return row;
    }

    /** Fills the row views of one item. */
    protected abstract void bind(View row, T item);

    /**
     * The row must hold a TextView with this id, or the cast or the setText call fails.
     */
    static void setText(View row, int id, CharSequence text) {
        ((TextView) row.findViewById(id)).setText(text);
    }

    /** Loads url into the view, showing fallback for an empty url or a failed load. */
    static void loadImage(ImageView view, String url, int fallback) {
        if (url == null || url.isEmpty()) {
            // Cancelling first stops a still-pending load for the row's previous item from
            // replacing the fallback later.
            Picasso.get().cancelRequest(view);
            view.setImageResource(fallback);
        } else {
            Picasso.get().load(url).error(fallback).into(view);
        }
    }
}
