/*
 * Binds channel rows and numbers them by their position in the current list rather than by any
 * channel field. getView lets RowAdapter inflate or recycle the row and call bind, then writes the
 * number, because bind gets no position.
 */
package com.norlabex.cat.dog.player.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.norlabex.cat.dog.player.R;
import com.norlabex.cat.dog.player.model.Channel;

import java.util.List;

/**
 * Channel rows: number, icon, name and a star on favourites. The number is the row's place in
 * the shown list, the number that the live screens' number zapping answers to.
 */
public class ChannelAdapter extends RowAdapter<Channel> {

    public ChannelAdapter(Context context, int layoutRes, List<Channel> channels) {
        super(context, layoutRes, channels);
    }

    /** Shows another list, e.g. the recent channels after one was removed. */
    public void setChannelList(List<Channel> channels) {
        // Swaps the list object itself; the old list is no longer referenced by the adapter.
        this.items = channels;
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = super.getView(position, convertView, parent);
        // Position 0 shows "1"; after a filter or list swap the same channel can show a different
        // number.
        setText(row, R.id.txtNum, String.valueOf(position + 1));
        return row;
    }

    @Override
    protected void bind(View row, Channel channel) {
        setText(row, R.id.txtName, channel.getName());
        loadImage((ImageView) row.findViewById(R.id.imgIcon), channel.getStream_icon(), R.drawable.icon_picture);
        // Set both ways so that a recycled row from a favourite does not keep its star.
        row.findViewById(R.id.imgFav).setVisibility(channel.isIs_favorite() ? View.VISIBLE : View.GONE);
    }
}
