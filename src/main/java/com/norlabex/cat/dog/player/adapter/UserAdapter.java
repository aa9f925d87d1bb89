/*
 * Binds each UserModel cell with only its getName() text into txtName; any other fields of the
 * server are not shown.
 */
package com.norlabex.cat.dog.player.adapter;

import android.content.Context;
import android.view.View;

import com.norlabex.cat.dog.player.R;
import com.norlabex.cat.dog.player.model.UserModel;

import java.util.List;

/**
 * Server cells of the server picker: the server name.
 */
public class UserAdapter extends RowAdapter<UserModel> {

    public UserAdapter(Context context, int layoutRes, List<UserModel> servers) {
        super(context, layoutRes, servers);
    }

    @Override
    protected void bind(View row, UserModel server) {
        setText(row, R.id.txtName, server.getName());
    }
}
