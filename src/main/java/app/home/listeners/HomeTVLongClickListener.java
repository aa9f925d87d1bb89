package app.home.listeners;

import android.view.View;

import com.norlabex.cat.dog.player.activity.home.HomeTVActivity;

public final class HomeTVLongClickListener implements
        View.OnLongClickListener {

    public final HomeTVActivity activity;

    /**
     * Consumes the long press so no plain click follows. The work is done in onCustomerLongClick.
     */
    @Override
    public boolean onLongClick(View v) {
        this.activity.onCustomerLongClick(v);
        return true;
    }

    public HomeTVLongClickListener(HomeTVActivity homeTVActivity) {
        this.activity = homeTVActivity;
    }

}
