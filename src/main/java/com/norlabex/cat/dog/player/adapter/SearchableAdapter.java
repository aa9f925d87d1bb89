/*
 * Shows channel names from two lists: channels is the full set and items is what is shown.
 * getFilter rebuilds items from channels in a background pass, and publishResults swaps it in and
 * redraws.
 */
package com.norlabex.cat.dog.player.adapter;

import android.content.Context;
import android.view.View;
import android.widget.Filter;
import android.widget.Filterable;

import com.norlabex.cat.dog.player.R;
import com.norlabex.cat.dog.player.model.Channel;

import java.util.ArrayList;
import java.util.List;

/**
 * Channel names for the search lists. getFilter() keeps the channels whose name contains the
 * text, ignoring case; getItem(int) and getFilteredData() work on the filtered list.
 */
public class SearchableAdapter extends RowAdapter<Channel> implements Filterable {
    /**
     * The unfiltered source; filtering always searches this list, never the current filtered
     * result.
     */
    private List<Channel> channels;

    public SearchableAdapter(Context context, List<Channel> channels) {
        super(context, R.layout.row_search, channels);
        this.channels = channels;
    }

    /** Replaces the list; the filtered list is the whole new list. */
    public void setChannelList(List<Channel> channels) {
        this.channels = channels;
        // Resetting items too drops any earlier filter until the next filter call.
        this.items = channels;
        notifyDataSetChanged();
    }

    /**
     * Returns the currently shown list object itself, so positions here match the rows on screen.
     */
    public List<Channel> getFilteredData() {
        return items;
    }

    @Override
    protected void bind(View row, Channel channel) {
        setText(row, R.id.txtName, channel.getName());
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence text) {
                List<Channel> found = new ArrayList<>();
                // Both sides are lowercased, so the key "bb" matches "BBC One"; an empty key
                // matches every channel.
                String key = text.toString().toLowerCase();
                // Android runs performFiltering on a worker thread, so this pass reads channels
                // off the main thread.
                for (Channel channel : channels) {
                    if (channel.getName().toLowerCase().contains(key)) {
                        found.add(channel);
                    }
                }
                FilterResults results = new FilterResults();
                results.values = found;
                results.count = found.size();
                return results;
            }

            @Override
            @SuppressWarnings("unchecked")
            protected void publishResults(CharSequence text, FilterResults results) {
                // Runs on the main thread; the adapter then shows the new list, and getCount and
                // getItem use it.
                items = (List<Channel>) results.values;
                notifyDataSetChanged();
            }
        };
    }
}
