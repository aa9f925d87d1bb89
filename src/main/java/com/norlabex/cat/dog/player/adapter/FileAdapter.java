/*
 * Shows only each FTPFile's name. Nothing is filtered, so every entry in the list the caller
 * passes, directories included, gets a row.
 */
package com.norlabex.cat.dog.player.adapter;

import android.content.Context;
import android.view.View;

import com.norlabex.cat.dog.player.R;

import org.apache.commons.net.ftp.FTPFile;

import java.util.List;

/**
 * Recorded file names on the FTP host.
 */
public class FileAdapter extends RowAdapter<FTPFile> {

    public FileAdapter(Context context, int layoutRes, List<FTPFile> files) {
        super(context, layoutRes, files);
    }

    @Override
    protected void bind(View row, FTPFile file) {
        setText(row, R.id.txtName, file.getName());
    }
}
