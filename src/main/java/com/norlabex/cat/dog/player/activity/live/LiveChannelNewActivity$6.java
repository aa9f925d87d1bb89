package com.norlabex.cat.dog.player.activity.live;

import android.app.Dialog;

import com.norlabex.cat.dog.player.dlg.SearchDlg;
import com.norlabex.cat.dog.player.model.Channel;

/**
 * showSearchDlg passes its own anonymous listener, not this class.
 */
public class LiveChannelNewActivity$6 implements SearchDlg.DialogSearchListener {
    @Override
    public void OnSearchClick(Dialog dialog, Channel st_streams) {
        throw null;
    }

    @Override
    public void OnSearchFavClick(Dialog dialog, Channel st_streams) {
        throw null;
    }
}
