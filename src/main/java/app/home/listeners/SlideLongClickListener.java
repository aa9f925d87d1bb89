package app.home.listeners;

import android.view.View;

import com.norlabex.cat.dog.player.activity.home.HomeSlideActivity;

/**
 * Hands long presses to the slide activity's customer-code handler and consumes them.
 */
public final class SlideLongClickListener implements View.OnLongClickListener {

    public final HomeSlideActivity activity;

    @Override
    public final boolean onLongClick(View view) {
        activity.onCustomerLongClick(view);
        return true;
    }

    public SlideLongClickListener(HomeSlideActivity activity) {
        this.activity = activity;
    }
}
