/*
 * Handles the Boolean result of deleting a recording. progressDialog is closed in every case. On
 * success, the entry at the stored position is removed from ftpFiles, fileAdapter is refreshed and
 * a toast is shown. A false result only closes the dialog.
 */
package app.player.ui.callbacks.record;

import android.widget.Toast;

import com.norlabex.cat.dog.player.activity.record.RecordedActivity;
import com.ftsol.k.media.R;

import io.reactivex.functions.Consumer;

// Removes the deleted recording from the list once deletion succeeded.
public final class FileDeletedConsumer implements Consumer<Boolean> {
    public final RecordedActivity activity;
    /**
     * The position is fixed when this consumer is created, so ftpFiles must not shift before
     * accept runs.
     */
    public final int position;

    public FileDeletedConsumer(RecordedActivity recordedActivity, int position) {
        this.activity = recordedActivity;
        this.position = position;
    }

    @Override
    public void accept(Boolean deleted) {
        activity.progressDialog.dismiss();
        if (deleted) {
            activity.ftpFiles.remove(position);
            activity.fileAdapter.notifyDataSetChanged();
            Toast.makeText(activity, activity.getString(R.string.file_deleted), Toast.LENGTH_SHORT).show();
        }
    }
}
