/*
 * Each click builds and shows an AlertDialog titled with choose_player and four entries: default
 * player, MX Player, VLC and other. The picked index goes to a PlayerChoiceListener bound to the
 * same details activity.
 */
package app.player.ui.callbacks.movie;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.norlabex.cat.dog.player.activity.movie.DetailsMovieActivity;
import com.ftsol.k.media.R;

// Shows the dialog for choosing which player opens the movie.
public final class PlayerChoiceDialogListener implements View.OnClickListener {
    public final DetailsMovieActivity activity;

    public PlayerChoiceDialogListener(DetailsMovieActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(activity.getString(R.string.choose_player));
        // The array order fixes the indexes 0 to 3 that PlayerChoiceListener acts on, so
        // reordering these entries changes which player opens.
        builder.setItems(new String[]{activity.getString(R.string.default_player), activity.getString(R.string.mx_player),
                activity.getString(R.string.vlc_player), activity.getString(R.string.other)}, new PlayerChoiceListener(activity));
        builder.show();
    }
}
