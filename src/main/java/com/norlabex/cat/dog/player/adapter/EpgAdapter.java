/*
 * Binds an EPG listing as a time range built from the start and end strings, plus the programme
 * title.
 */
package com.norlabex.cat.dog.player.adapter;

import android.content.Context;
import android.view.View;

import com.norlabex.cat.dog.player.R;
import com.norlabex.cat.dog.player.model.EpgListing;

import java.util.List;

/**
 * EPG rows: "HH:mm - HH:mm" and the programme title.
 */
public class EpgAdapter extends RowAdapter<EpgListing> {

    public EpgAdapter(Context context, int layoutRes, List<EpgListing> listings) {
        super(context, layoutRes, listings);
    }

    @Override
    protected void bind(View row, EpgListing listing) {
        setText(row, R.id.txtTime, time(listing.getStart()) + " - " + time(listing.getEnd()));
        setText(row, R.id.txtTitle, listing.getTitle());
    }

    /** "2026-12-15 10:00:00" gives "10:00". */
    private static String time(String dateTime) {
        // Characters 11 to 15 are taken, so the input must be at least 16 characters long and laid
        // out as in the example, or substring throws.
        return dateTime.substring(11, 16);
    }
}
