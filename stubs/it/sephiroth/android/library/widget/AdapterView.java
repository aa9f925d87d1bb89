// Stand-in for it.sephiroth.android.library.widget.AdapterView (artifact
// it.sephiroth.android.library.horizontallistview:hlistview, not served here).
// A stand-in written for this app, not the library's code.
package it.sephiroth.android.library.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SoundEffectConstants;
import android.view.View;
import android.widget.Adapter;
import android.widget.FrameLayout;

/**
 * A view whose items come from an Adapter, with an item click listener. HListView lays the items
 * out; this class holds the click routing.
 */
public abstract class AdapterView<T extends Adapter> extends FrameLayout {

    /** Called when an item view of an AdapterView is clicked. */
    public interface OnItemClickListener {

        void onItemClick(AdapterView<?> parent, View view, int position, long id);
    }

    private OnItemClickListener onItemClickListener;

    public AdapterView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    /**
     * Hands the click on the item at position to the listener; false when there is none.
     */
    public boolean performItemClick(View view, int position, long id) {
        OnItemClickListener listener = onItemClickListener;
        if (listener == null) {
            return false;
        }
        playSoundEffect(SoundEffectConstants.CLICK);
        listener.onItemClick(this, view, position, id);
        return true;
    }
}
