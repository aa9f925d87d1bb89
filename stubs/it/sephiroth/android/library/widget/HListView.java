// Stand-in for it.sephiroth.android.library.widget.HListView (artifact
// it.sephiroth.android.library.horizontallistview:hlistview, not served here).
// A stand-in written for this app, not the library's code.
package it.sephiroth.android.library.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

/**
 * A horizontal list: every view of the adapter sits in one scrollable row, and a click on a view
 * goes to the item click listener with its position (no view recycling; the lists here are short).
 */
public class HListView extends AdapterView<ListAdapter> {

    private final LinearLayout row;

    public HListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        row = new LinearLayout(context);
        row.setOrientation(LinearLayout.HORIZONTAL);
        HorizontalScrollView scroller = new HorizontalScrollView(context);
        scroller.addView(row, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        addView(scroller, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /** Puts one view per adapter item in the row; each is focusable (D-pad) and clickable. */
    public void setAdapter(ListAdapter adapter) {
        row.removeAllViews();
        // Unlike the library's list, a null adapter throws here. The row is also built only at
        // this point, so a later notifyDataSetChanged does not refresh it.
        for (int i = 0; i < adapter.getCount(); i++) {
            int position = i;
            View item = adapter.getView(position, null, row);
            item.setFocusable(true);
            item.setOnClickListener(v -> performItemClick(v, position, adapter.getItemId(position)));
            row.addView(item);
        }
    }
}
