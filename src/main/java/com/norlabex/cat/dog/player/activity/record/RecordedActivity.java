/*
 * Lists the recorded files in the user's folder on an FTP server and lets the user play or delete
 * them. On create, getFtpFiles runs on the io scheduler, and its list goes to
 * RecordedFilesConsumer on the main thread. Tapping a file builds an encoded URL from the
 * recording host, the user id and the file name, then playRecordFile offers several players or
 * deletion. Deletion runs deleteFile on the io scheduler and passes its boolean result, with the
 * position, to FileDeletedConsumer. ftpSubscription holds whichever call is in flight. onStop and
 * onDestroy dispose it, and onStart restarts the list load while no adapter exists.
 */
package com.norlabex.cat.dog.player.activity.record;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.norlabex.cat.dog.player.R;
import com.norlabex.cat.dog.player.activity.catchup.PlayerCatchupExoActivity;
import com.norlabex.cat.dog.player.adapter.FileAdapter;
import com.norlabex.cat.dog.player.helper.SharedPreferenceHelper;
import com.norlabex.cat.dog.player.model.Configuration;
import com.norlabex.cat.dog.player.model.User;
import com.norlabex.cat.dog.player.utils.Utils;

import app.strings.Helpers;
import app.player.ui.callbacks.record.RecordedFilesConsumer;
import app.player.ui.callbacks.record.FileDeletedConsumer;

import es.dmoral.toasty.Toasty;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.net.URI;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.net.ftp.FTP;
import org.apache.commons.net.ftp.FTPClient;
import org.apache.commons.net.ftp.FTPFile;

public class RecordedActivity extends AppCompatActivity {
    /**
     * Holds only the latest background call; starting a delete replaces the reference to any load
     * still running.
     */
    private Disposable ftpSubscription;
    public GridView gridView;
    public FileAdapter fileAdapter;
    public SharedPreferenceHelper sharedPreferenceHelper;
    public Configuration configuration;
    public ProgressBar progressBar;
    public ProgressDialog progressDialog;
    public User user = new User();
    /**
     * The click handler and deleteFile both index this by grid position, so it must stay in the
     * adapter's order.
     */
    public List<FTPFile> ftpFiles = new ArrayList<>();
    /**
     * Written on the main thread by the grid click and read by deleteFile on an io thread.
     */
    public int selectedPosition = 0;

    /**
     * Connects, logs in and deletes "/" + user id + "/" + file name, for example "/42/show.ts" for
     * user 42 and file show.ts. It returns the server's delete result, or false if any exception
     * is thrown. The finally block dismisses the progress dialog on every path.
     */
    private boolean deleteFile() {
        String host = this.sharedPreferenceHelper.getSharedPreferenceFtpHost();
        String user = this.sharedPreferenceHelper.getSharedPreferenceFtpUser();
        String pass = this.sharedPreferenceHelper.getSharedPreferenceFtpPass();
        FTPClient ftpClient = null;
        try {
            ftpClient = new FTPClient();
            ftpClient.connect(host);
            if (ftpClient.login(user, pass)) {
                // Passive mode and binary type are set only when the login succeeds.
                ftpClient.enterLocalPassiveMode();
                ftpClient.setFileType(FTP.BINARY_FILE_TYPE);
            }
            boolean success = ftpClient.deleteFile("/" + this.user.getUserId() + "/" + this.ftpFiles.get(this.selectedPosition).getName());
            ftpClient.logout();
            ftpClient.disconnect();
            return success;
        } catch (Exception e) {
            this.progressDialog.dismiss();
            e.printStackTrace();
        } finally {
            this.progressDialog.dismiss();
            try {
                ftpClient.disconnect();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * Runs on an io thread, connects, logs in and lists the user's folder. A refused login is
     * turned into an IOException so it takes the same path as network errors, which show the error
     * toast through runOnUiThread. On any failure the method returns an empty array, never null.
     */
    private FTPFile[] listFtpFiles() {
        String ftpUrl = this.sharedPreferenceHelper.getSharedPreferenceFtpHost();
        String user = this.sharedPreferenceHelper.getSharedPreferenceFtpUser();
        String pass = this.sharedPreferenceHelper.getSharedPreferenceFtpPass();
        // The empty default is what gets returned when the connect, login or listing fails.
        FTPFile[] ftpFiles = new FTPFile[0];
        try {
            FTPClient ftpClient = new FTPClient();
            try {
                ftpClient.connect(ftpUrl);
                if (ftpClient.login(user, pass)) {
                    ftpFiles = ftpClient.listFiles("/" + this.user.getUserId());
                    ftpClient.logout();
                } else {
                    throw new IOException("FTP login refused");
                }
            } catch (IOException e) {
                e.printStackTrace();
                runOnUiThread(() -> Toasty.error(this, getString(R.string.record_list_error), Toast.LENGTH_SHORT).show());
            } finally {
                try {
                    ftpClient.disconnect();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
        }
        return ftpFiles;
    }

    /**
     * Converts the listing to a list and drops names that are nothing but dots: "." and ".."
     * become empty after removing dots and are skipped, while "a.ts" becomes "ats" and is kept.
     */
    private List<FTPFile> getFtpFiles() {
        List<FTPFile> files = new ArrayList<>();
        for (FTPFile file : listFtpFiles()) {
            // Skip entries made only of dots, such as "." and ".."
            if (!file.getName().replaceAll("\\.", "").isEmpty()) {
                files.add(file);
            }
        }
        return files;
    }

    /**
     * Shows five choices whose index in the array is the which value handled in the switch. These
     * are the in-app player, two fixed external player packages, the system chooser and deletion.
     */
    private void playRecordFile(String uri, final int position) {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
        alertDialog.setTitle(getString(R.string.choose_player));
        alertDialog.setItems(new String[]{getString(R.string.default_player), getString(R.string.mx_player), getString(R.string.vlc_player), getString(R.string.other), getString(R.string.delete_file)}, (dialog, which) -> {
                 dialog.dismiss();
                Intent intent;
                switch (which) {
                    case 0:
                        intent = new Intent(RecordedActivity.this, PlayerCatchupExoActivity.class);
                        // The in-app catch-up player gets the encoded URL as path and is_record
                        // set to false.
                        intent.putExtra("is_record", false);
                        intent.putExtra("path", uri);
                        RecordedActivity.this.startActivity(intent);
                        return;
                    case 1:
                        // If no activity matches the fixed package, startActivity throws and the
                        // catch opens that package's store page instead.
                        try {
                            Intent mxIntent = new Intent(Intent.ACTION_VIEW);
                            mxIntent.setPackage("com.mxtech.videoplayer.ad");
                            mxIntent.setData(Uri.parse(uri));
                            RecordedActivity.this.startActivity(mxIntent);
                            return;
                        } catch (Exception e) {
                            Intent storeIntent = Helpers.newIntentWithFlags(Intent.ACTION_VIEW, Intent.FLAG_ACTIVITY_NEW_TASK);
                            storeIntent.setData(Uri.parse("market://details?id=com.mxtech.videoplayer.ad"));
                            RecordedActivity.this.startActivity(storeIntent);
                            return;
                        }
                    case 2:
                        try {
                            Intent vlcIntent = new Intent(Intent.ACTION_VIEW);
                            vlcIntent.setPackage("org.videolan.vlc");
                            vlcIntent.setDataAndType(Uri.parse(uri), "video/*");
                            RecordedActivity.this.startActivity(vlcIntent);
                            return;
                        } catch (Exception e) {
                            intent = Helpers.newIntentWithFlags(Intent.ACTION_VIEW, Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.setData(Uri.parse("market://details?id=org.videolan.vlc"));
                            RecordedActivity.this.startActivity(intent);
                            return;
                        }
                    case 3:
                        intent = new Intent(Intent.ACTION_VIEW);
                        intent.setDataAndType(Uri.parse(uri), "video/*");
                        // Lets the system list every app that can view video at this URI.
                        RecordedActivity.this.startActivity(Intent.createChooser(intent, "Complete action using"));
                        return;
                    case 4:
                        RecordedActivity.this.progressDialog.setMessage("Deleting...");
                        RecordedActivity.this.progressDialog.show();
                        // deleteFile reads selectedPosition, while the consumer receives position;
                        // both come from the same grid tap.
                        RecordedActivity.this.ftpSubscription = Observable.fromCallable(() -> RecordedActivity.this.deleteFile()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new FileDeletedConsumer(RecordedActivity.this, position));
                        return;
                    default:
                        return;
                }
        });
        alertDialog.show();
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_recorded);
        WindowManager.LayoutParams attributes = getWindow().getAttributes();
        attributes.flags |= WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
        getWindow().setAttributes(attributes);
        this.sharedPreferenceHelper = new SharedPreferenceHelper(this);
        this.configuration = this.sharedPreferenceHelper.getConfiguration();
        this.configuration.setupBackgroundActivity(this);
        this.configuration.setUpIconActivity(this);
        this.gridView = findViewById(R.id.rvCategory);
        this.progressBar = findViewById(R.id.progressBar);
        this.progressDialog = new ProgressDialog(this);
        // The default message; the delete choice changes it to "Deleting..." before showing the
        // dialog.
        this.progressDialog.setMessage("Downloading...");
        this.user = this.sharedPreferenceHelper.getSharedPreferenceUser();
        // The bar is made visible before the first list load is started.
        this.progressBar.setVisibility(View.VISIBLE);
        this.gridView.setOnItemClickListener((parent, view, position, id) -> {
            this.selectedPosition = position;
                String fullPath = RecordedActivity.this.sharedPreferenceHelper.getSharedPreferenceRecordingHost() + "/" + RecordedActivity.this.user.getUserId() + "/" + RecordedActivity.this.ftpFiles.get(position).getName();
                try {
                    URL url = new URL(fullPath);
                    // The multi-argument URI constructor percent-encodes illegal characters, so
                    // "my show.ts" becomes "my%20show.ts" in the path handed to the players.
                    URI uri = new URI(url.getProtocol(), url.getUserInfo(), url.getHost(), url.getPort(), url.getPath(), url.getQuery(), url.getRef());
                    Log.e("path", uri.toString());
                    RecordedActivity.this.playRecordFile(uri.toString(), position);
                } catch (Exception e) {
                    // A recording host that cannot be parsed as a URL ends here with an error
                    // toast and no player dialog.
                    Toasty.error(this, getString(R.string.record_host_error), Toast.LENGTH_SHORT).show();
                }
        });
        // Starts the first listing; its subscription is stored so onStop and onDestroy can cancel
        // it.
        this.ftpSubscription = Observable.fromCallable(() -> RecordedActivity.this.getFtpFiles()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new RecordedFilesConsumer(this));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Disposing drops the pending result, so no consumer runs after the activity is gone.
        if (this.ftpSubscription != null && !this.ftpSubscription.isDisposed()) {
            this.ftpSubscription.dispose();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        Utils.FullScreenCall(this);
    }

    @Override
    public void onStart() {
        super.onStart();
        // A list load that onStop cut off starts again.
        if (this.fileAdapter == null && this.ftpSubscription.isDisposed()) {
            this.ftpSubscription = Observable.fromCallable(() -> RecordedActivity.this.getFtpFiles()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new RecordedFilesConsumer(this));
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Stopping cancels whichever call is in flight, a list load or a delete; onStart restarts
        // only the list load.
        if (this.ftpSubscription != null && !this.ftpSubscription.isDisposed()) {
            this.ftpSubscription.dispose();
        }
    }
}
