/*
 * Dialog button handler that dismisses the dialog, tags the given intent with a num_screen extra
 * chosen from the activity's savedPosition, then starts that intent.
 */
package app.home.listeners;

import android.content.DialogInterface;
import android.content.Intent;

import com.norlabex.cat.dog.player.activity.home.HomeActivity;

public final class ChoiceStartActivityListener implements DialogInterface.OnClickListener {

    public final HomeActivity activity;
    public final Intent intent;

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        // SelectOptionClickListener writes savedPosition as the tapped item index. Positions 0, 1,
        // 2 and 3 map to 2, 3, 4 and 6, so item 3 starts with num_screen 6.
        switch (activity.savedPosition) {
            case 0:
                intent.putExtra("num_screen", 2);
                break;
            case 1:
                intent.putExtra("num_screen", 3);
                break;
            case 2:
                intent.putExtra("num_screen", 4);
                break;
            case 3:
                intent.putExtra("num_screen", 6);
                break;
            // For any other position the intent is started without adding num_screen here.
            default:
                break;
        }
        activity.startActivity(intent);
    }

    public ChoiceStartActivityListener(HomeActivity activity, Intent intent) {
        this.activity = activity;
        this.intent = intent;
    }
}
