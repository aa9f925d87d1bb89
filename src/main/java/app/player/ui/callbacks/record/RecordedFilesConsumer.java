package app.player.ui.callbacks.record;

import android.view.View;

import com.norlabex.cat.dog.player.activity.record.RecordedActivity;
import com.norlabex.cat.dog.player.adapter.FileAdapter;
import com.ftsol.k.media.R;

import io.reactivex.functions.Consumer;

import java.util.List;

import org.apache.commons.net.ftp.FTPFile;

// Shows the loaded recordings in the list.
public final class RecordedFilesConsumer implements Consumer<List<FTPFile>> {
    public final RecordedActivity activity;

    public RecordedFilesConsumer(RecordedActivity recordedActivity) {
        this.activity = recordedActivity;
    }

    @Override
    public void accept(List<FTPFile> files) {
        // The emitted list replaces files, and the new adapter wraps that same list.
        activity.ftpFiles = files;
        activity.progressBar.setVisibility(View.GONE);
        // The adapter is stored on the activity so FileDeletedConsumer can notify it after
        // removing an entry.
        activity.fileAdapter = new FileAdapter(activity, R.layout.row_file, activity.ftpFiles);
        activity.gridView.setAdapter(activity.fileAdapter);
    }
}
