/*
 * Acts on the index picked in the player dialog of DetailsMovieActivity. Index 0 opens the
 * built-in MoviePlayerActivity with the activity's categoryId. Indexes 1 and 2 aim at fixed MX
 * Player and VLC packages, and 3 offers a system chooser. Any other index does nothing. Each
 * external option gets its stream URL from urlHelper for the activity's current movie.
 */
package app.player.ui.callbacks.movie;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import app.strings.Helpers;

import com.norlabex.cat.dog.player.activity.movie.DetailsMovieActivity;
import com.norlabex.cat.dog.player.activity.movie.MoviePlayerActivity;

// Opens the movie with the player picked in the "choose player" dialog;
// falls back to the store page when MX Player or VLC is not installed.
public final class PlayerChoiceListener implements DialogInterface.OnClickListener {
    public final DetailsMovieActivity activity;

    public PlayerChoiceListener(DetailsMovieActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        // The dialog is dismissed first, for every index, including one that no branch handles.
        dialogInterface.dismiss();
        if (which != 0) {
            if (which != 1) {
                if (which != 2) {
                    if (which == 3) {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setDataAndType(Uri.parse(activity.urlHelper.getUrl(activity.movie)), "video/*");
                        activity.startActivity(Intent.createChooser(intent, "Complete action using"));
                    }
                } else {
                    try {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setPackage("org.videolan.vlc");
                        intent.setDataAndType(Uri.parse(activity.urlHelper.getUrl(activity.movie)), "video/*");
                        activity.startActivity(intent);
                    } catch (Exception e) {
                        // Any launch failure, for example ActivityNotFoundException when VLC is
                        // missing, opens the market page instead, as a new task.
                        Intent intent = Helpers.newIntentWithFlags(Intent.ACTION_VIEW, Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.setData(Uri.parse("market://details?id=org.videolan.vlc"));
                        activity.startActivity(intent);
                    }
                }
            } else {
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setPackage("com.mxtech.videoplayer.ad");
                    intent.setData(Uri.parse(activity.urlHelper.getUrl(activity.movie)));
                    activity.startActivity(intent);
                } catch (Exception e) {
                    // Same fallback for MX Player: a failed launch opens its market details page
                    // instead.
                    Intent intent = Helpers.newIntentWithFlags(Intent.ACTION_VIEW, Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.setData(Uri.parse("market://details?id=com.mxtech.videoplayer.ad"));
                    activity.startActivity(intent);
                }
            }
        } else {
            Intent intent = new Intent(activity, MoviePlayerActivity.class);
            intent.putExtra("category_id", activity.categoryId);
            activity.startActivity(intent);
        }
    }
}
