// Stand-in for it.sephiroth.android.library.widget.HListView (artifact
// it.sephiroth.android.library.horizontallistview:hlistview, not served here).
// A stand-in written for this app, not the library's code.
package it.sephiroth.android.library.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

/**
 * A horizontal list: every view of the adapter sits in one scrollable row, and a click on a view
 * goes to the item click listener with its position. The row is rebuilt when the data changes
 * (no view recycling; the lists here are short).
 */
public class HListView extends AdapterView<ListAdapter> {

    private final LinearLayout row;

    private ListAdapter adapter;

    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            fillRow();
        }

        @Override
        public void onInvalidated() {
            fillRow();
        }
    };

    public HListView(Context context) {
        this(context, null);
    }

    public HListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        row = new LinearLayout(context);
        row.setOrientation(LinearLayout.HORIZONTAL);
        HorizontalScrollView scroller = new HorizontalScrollView(context);
        scroller.addView(row, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        addView(scroller, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    @Override
    public ListAdapter getAdapter() {
        return adapter;
    }

    @Override
    public void setAdapter(ListAdapter newAdapter) {
        if (adapter != null) {
            adapter.unregisterDataSetObserver(observer);
        }
        adapter = newAdapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(observer);
        }
        fillRow();
    }

    /** Puts one view per adapter item in the row; each is focusable (D-pad) and clickable. */
    private void fillRow() {
        row.removeAllViews();
        ListAdapter current = adapter;
        if (current == null) {
            return;
        }
        for (int i = 0; i < current.getCount(); i++) {
            int position = i;
            View item = current.getView(position, null, row);
            item.setFocusable(true);
            item.setOnClickListener(v -> performItemClick(v, position, current.getItemId(position)));
            row.addView(item);
        }
    }
}
