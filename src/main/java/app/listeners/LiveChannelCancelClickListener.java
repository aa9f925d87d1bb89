package app.listeners;

import android.view.View;

import com.norlabex.cat.dog.player.activity.live.LiveChannelNewActivity;

public final class LiveChannelCancelClickListener implements View.OnClickListener {

    public final LiveChannelNewActivity activity;

    public LiveChannelCancelClickListener(LiveChannelNewActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // Closes the activity's alert dialog; the title goes back to the category still shown.
        activity.alertDialog.dismiss();
        activity.categoriesText.setText(activity.categories.get(activity.selectedCategory).getCategory_name());
    }
}
