package com.norlabex.cat.dog.player.activity.live;

import android.app.Dialog;

import com.norlabex.cat.dog.player.dlg.SearchDlg;
import com.norlabex.cat.dog.player.model.Channel;

// Unused listener: both callbacks end with a NullPointerException.
public class ListChannelLiveActivity$5 implements SearchDlg.DialogSearchListener {

    @Override
    public void OnSearchClick(Dialog dlg, Channel media) {
        // The dialog closes before the throw.
        dlg.dismiss();
        throw null;
    }

    @Override
    public void OnSearchFavClick(Dialog dlg, Channel media) {
        throw null;
    }
}
