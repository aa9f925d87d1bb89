/*
 * Closes the slide activity's customer dialog, then calls getConfiguration with whatever text
 * customerEdit holds at that moment, which may be empty.
 */
package app.home.listeners;

import android.view.View;

import com.norlabex.cat.dog.player.activity.home.HomeSlideActivity;

public final class SlideConfigurationClickListener implements View.OnClickListener {

    public final HomeSlideActivity activity;

    @Override
    public final void onClick(View view) {
        activity.customerDialog.dismiss();
        activity.getConfiguration(activity.customerEdit.getText().toString());
    }

    public SlideConfigurationClickListener(HomeSlideActivity activity) {
        this.activity = activity;
    }
}
