/*
 * Shows a full-screen dialog for finding a channel. Every edit of the search field re-runs the
 * adapter's filter, and taps on the rows go to the caller's DialogSearchListener together with
 * this dialog, so the caller chooses when to dismiss it.
 */
package com.norlabex.cat.dog.player.dlg;

import android.app.Dialog;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.ListView;

import com.norlabex.cat.dog.player.R;
import com.norlabex.cat.dog.player.adapter.SearchableAdapter;
import com.norlabex.cat.dog.player.model.Channel;

import java.util.List;

/**
 * Channel search: typing filters the list by name; a tap reports the channel, a long press
 * reports it for the favourites. The listener decides whether the dialog closes.
 */
public class SearchDlg extends Dialog {

    public SearchDlg(Context context, List<Channel> channels, DialogSearchListener listener) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dlg_search);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        EditText searchEdit = findViewById(R.id.edtSearch);
        ListView listView = findViewById(R.id.lvSearch);
        // One adapter both filters and supplies rows. Clicks resolve their position through
        // adapter.getItem rather than through the channels list passed in.
        SearchableAdapter adapter = new SearchableAdapter(context, channels);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener((parent, view, position, id) ->
                listener.OnSearchClick(this, adapter.getItem(position)));
        listView.setOnItemLongClickListener((parent, view, position, id) -> {
            listener.OnSearchFavClick(this, adapter.getItem(position));
            // Returning true consumes the long press, so the plain click listener does not also
            // fire for the same touch.
            return true;
        });
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The filter runs after every change, including clearing the field, which passes
                // an empty string.
                adapter.getFilter().filter(s.toString());
            }
        });
    }

    /**
     * Both callbacks receive the row's Channel and this dialog as a plain Dialog. Nothing in this
     * class dismisses it.
     */
    public interface DialogSearchListener {
        void OnSearchClick(Dialog dlg, Channel channel);

        void OnSearchFavClick(Dialog dlg, Channel channel);
    }
}
