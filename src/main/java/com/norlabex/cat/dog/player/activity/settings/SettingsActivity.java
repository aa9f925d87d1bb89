/*
 * Hosts the settings screen: a grid of tiles that each open another screen or a dialog, plus an
 * FTP login button. onCreate builds the tile list once with getCategories, and the grid's click
 * position picks the action, so tile order and the switch must match. Zip and FTP dialogs share
 * the settingsDialog field, which holds whichever was opened last, and the FTP check runs on a
 * worker thread that posts back to the UI. On back, the changed flag decides between restarting
 * the home screen in a fresh task or just returning to the caller.
 */
package com.norlabex.cat.dog.player.activity.settings;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.norlabex.cat.dog.player.R;
import com.norlabex.cat.dog.player.activity.catchup.CatchupCategoryActivity;
import com.norlabex.cat.dog.player.activity.home.ConnectingActivity;
import com.norlabex.cat.dog.player.activity.home.HomeActivity;
import com.norlabex.cat.dog.player.activity.home.HomeSlideActivity;
import com.norlabex.cat.dog.player.activity.home.HomeTVActivity;
import com.norlabex.cat.dog.player.activity.multi.MultiActivity;
import com.norlabex.cat.dog.player.activity.record.RecordedActivity;
import com.norlabex.cat.dog.player.activity.vpn.VpnActivity;
import com.norlabex.cat.dog.player.adapter.SettingsAdapter;
import com.norlabex.cat.dog.player.apps.MasterMindsApp;
import com.norlabex.cat.dog.player.helper.SharedPreferenceHelper;
import com.norlabex.cat.dog.player.model.Category;
import com.norlabex.cat.dog.player.model.Configuration;
import com.norlabex.cat.dog.player.model.LiveCategory;
import com.norlabex.cat.dog.player.utils.Utils;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;

import app.strings.Helpers;

import es.dmoral.toasty.Toasty;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.net.ftp.FTPClient;

/**
 * Fields are public and the dialog listeners are built with this activity as their argument, so
 * they can reach this state from outside the class.
 */
public class SettingsActivity extends AppCompatActivity {
    public List<LiveCategory> liveCategories;
    public SharedPreferenceHelper preferenceHelper;
    public Configuration configuration;
    public Button zipCancelButton;
    public Button zipOkButton;
    public Button ftpCancelButton;
    public Button ftpOkButton;
    public GridView rvCategory;
    public SettingsAdapter settingsAdapter;
    /**
     * Filled only by getCategories, which appends to this list instead of replacing it.
     */
    public ArrayList<Category> categories = new ArrayList<Category>();
    public AlertDialog settingsDialog;
    public TextView zipTitleText, ftpTitleText;
    public EditText zipInput, ftpUserInput, ftpPassInput;
    public ImageView logoImage;
    public ImageButton ftpButton;
    /**
     * Read by onBackPressed to choose between restarting the home screen and a plain finish; only
     * ever set to false in this class.
     */
    public boolean changed=false;
    /**
     * Preloaded with the stored choice before the home-format or live-format dialog opens; both
     * dialogs reuse it, so it holds the value for whichever dialog was opened last.
     */
    public int themePosition = 0;

    @Override
    public void onBackPressed() {
        // When something changed, the target home screen depends on the stored theme position; for
        // example 4 goes to HomeSlideActivity, 3 goes to ConnectingActivity, and 0 to 2 go to the
        // TV or phone home.
        if (changed) {
            // Only the TV list in homeFormat offers a fifth entry, so position 4 can be picked
            // from these settings only on a television.
            if (preferenceHelper.getSharedPreferenceThemePos() == 4) {
                Intent intent = new Intent(SettingsActivity.this, HomeSlideActivity.class);
                // NEW_TASK with CLEAR_TASK discards the current task and starts the home screen as
                // the root of a new one, so settings and older screens are gone afterwards.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                // getAppTasks and finishAndRemoveTask need API 21, so older devices only call
                // finish.
                if (android.os.Build.VERSION.SDK_INT  >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                    ActivityManager activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
                    if (activityManager != null) {
                        List<ActivityManager.AppTask> tasks = activityManager.getAppTasks();
                        if (tasks != null && tasks.size() > 0) {
                            // Hides the first app task from the recents list as well; the null and
                            // size checks avoid failing when no task is reported.
                            tasks.get(0).setExcludeFromRecents(true);
                        }
                    }
                    finishAndRemoveTask();
                } else
                    finish();
            } else if (preferenceHelper.getSharedPreferenceThemePos() == 3) {
                Intent intent = new Intent(SettingsActivity.this, ConnectingActivity.class);
                // Tells ConnectingActivity to start in its "server" mode; the key and value must
                // match what that screen reads.
                intent.putExtra("media_type", "server");
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                if (android.os.Build.VERSION.SDK_INT  >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                    ActivityManager activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
                    if (activityManager != null) {
                        List<ActivityManager.AppTask> tasks = activityManager.getAppTasks();
                        if (tasks != null && tasks.size() > 0) {
                            tasks.get(0).setExcludeFromRecents(true);
                        }
                    }
                    finishAndRemoveTask();
                } else
                    finish();
            } else {
                // Any other theme position falls back to the home screen for the device type.
                boolean isTelevision = Utils.checkIsTelevision(this);
                Intent intent;
                if (isTelevision)
                    intent = new Intent(SettingsActivity.this, HomeTVActivity.class);
                else
                    intent = new Intent(SettingsActivity.this, HomeActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                if (android.os.Build.VERSION.SDK_INT  >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                    ActivityManager activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
                    if (activityManager != null) {
                        List<ActivityManager.AppTask> tasks = activityManager.getAppTasks();
                        if (tasks != null && tasks.size() > 0) {
                            tasks.get(0).setExcludeFromRecents(true);
                        }
                    }
                    finishAndRemoveTask();
                } else
                    finish();
            }

        }else {
            Intent intent = new Intent();
            // Result code 1 equals Activity.RESULT_FIRST_USER, not RESULT_OK (-1), so the caller
            // can tell this plain return apart from the success result set in onActivityResult.
            intent.putExtra("is_changed", changed);
            setResult(1, intent);
            finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Full-screen and keep-screen-on flags are set on the window before the layout is inflated
        // and the screen is drawn.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_settings);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.flags |= WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
        getWindow().setAttributes(lp);
        preferenceHelper = new SharedPreferenceHelper(this);
        // The configuration supplies both the backgrounds applied next and the icon URLs used for
        // the logo and every tile.
        configuration = preferenceHelper.getConfiguration();
        configuration.setupBackgroundActivity(this);
        configuration.setUpIconActivity(this);
        logoImage = findViewById(R.id.image_logo);
        try {
            // Both caches are skipped, so the logo is fetched fresh on every visit; any exception
            // here is swallowed and the logo view keeps its layout default.
            Picasso.get()
                    .load(configuration.getIcons().getLogo())
                    .memoryPolicy(MemoryPolicy.NO_CACHE)
                    .networkPolicy(NetworkPolicy.NO_CACHE)
                    .into(logoImage);
        } catch (Exception ignored) { }
        liveCategories = MasterMindsApp.getLiveCategories();
        rvCategory = findViewById(R.id.rvCategory);
        // getCategories must run once only, because each call appends all tiles to the same list
        // again.
        settingsAdapter = new SettingsAdapter(SettingsActivity.this, R.layout.row_settings, getCategories());
        rvCategory.setAdapter(settingsAdapter);
        // Positions follow the order getCategories adds tiles; for example position 10 is the zip
        // tile, and outside TV mode the list has only 10 entries, so only positions 0 to 9 can be
        // offered there.
        rvCategory.setOnItemClickListener((parent, view, position, id) -> {
            switch (position) {
                case 0:
                    account(null);
                    break;
                case 1:
                    catchup(null);
                    break;
                case 2:
                    parentalControl(null);
                    break;
                case 3:
                    store(null);
                    break;
                case 4:
                    record(null);
                    break;
                case 5:
                    multiscreen(null);
                    break;
                case 6:
                    vpn(null);
                    break;
                case 7:
                    liveTVFormat();
                    break;
                case 8:
                    homeFormat();
                    break;
                case 9:
                    networkSpeed();
                    break;
                case 10:
                    editZip();
                    break;
                case 11:
                    // Position 11 is the tile named options, yet it opens the store screen in
                    // "addons" mode.
                    media(null);
                    break;
            }
        });
        ftpButton = findViewById(R.id.btn_ftp);
        // The host must already be stored; a saved user name decides whether the dialog opens with
        // the saved user and password filled in.
        ftpButton.setOnClickListener(v -> {
            if (!preferenceHelper.getSharedPreferenceFtpHost().isEmpty()) {
                if (!preferenceHelper.getSharedPreferenceFtpUser().isEmpty()) {
                    showFtpUserDlg(true);
                } else {
                    showFtpUserDlg(false);
                }
            } else {
                Toasty.error(SettingsActivity.this, "Your FTP host is empty!!!", Toast.LENGTH_SHORT).show();
            }
        });
        // Gives the grid the initial focus so a remote or D-pad can move through the tiles at
        // once.
        rvCategory.requestFocus();
    }

    /**
     * Opens the speed test screen with no result expected.
     */
    private void networkSpeed() {
        Intent intent = new Intent(SettingsActivity.this, NetworkSpeedActivity.class);
        startActivity(intent);
    }

    /**
     * Request code 1 is shared by account, parental control and store, and onActivityResult treats
     * a RESULT_OK from any of them the same way.
     */
    public void account(View view) {
        startActivityForResult(new Intent(SettingsActivity.this, InfoActivity.class), 1);
    }

    public void catchup(View view) {
        startActivity(new Intent(SettingsActivity.this, CatchupCategoryActivity.class));
    }

    public void parentalControl(View view) {
        startActivityForResult(new Intent(SettingsActivity.this, ParentalControlActivity.class), 1);
    }

    /**
     * The "mode" extra tells PersonalStoreActivity which view to show; media passes "addons" to
     * the same screen.
     */
    public void store(View view) {
        Intent intent = new Intent(SettingsActivity.this, PersonalStoreActivity.class);
        intent.putExtra("mode", "store");
        startActivityForResult(intent, 1);
    }

    private void vpn(View view) {
        startActivity(new Intent(SettingsActivity.this, VpnActivity.class));
    }

    private void record(View view) {
        startActivity(new Intent(SettingsActivity.this, RecordedActivity.class));
    }

    private void media(View view) {
        Intent intent = new Intent(SettingsActivity.this, PersonalStoreActivity.class);
        intent.putExtra("mode", "addons");
        startActivity(intent);
    }

    private void multiscreen(View view) {
        // The intent is built here but only started by the confirm listener, which receives it
        // together with this activity.
        final Intent intent = new Intent(SettingsActivity.this, MultiActivity.class);
        AlertDialog.Builder builder = new AlertDialog.Builder(SettingsActivity.this, R.style.MaterialThemeDialog);
        builder.setTitle(getString(R.string.screen_count));
        String[] items = {getString(R.string.dual_screen), getString(R.string.triple_screen), getString(R.string.four_screen), getString(R.string.six_screen)};

        // The first entry, dual screen, is preselected; picking an entry and confirming are
        // handled by separate listener classes.
        builder.setSingleChoiceItems(items, 0, new MultiScreenChoiceListener(this));
        builder.setPositiveButton(getString(R.string.ok), new MultiScreenConfirmListener(this, intent));
        builder.setNegativeButton(getString(R.string.cancel), null);
        builder.create().show();
    }

    /**
     * Builds the tiles in a fixed order that the click switch in onCreate relies on; each tile
     * carries a local drawable icon and an image URL from the configured icons.
     */
    public ArrayList<Category> getCategories() {
        Category category = new Category();
        category.setName(getString(R.string.account));
        category.setIcon(R.drawable.fcdsimpleaccount);
        category.setImage(configuration.getIcons().getAccount());
        categories.add(category);
        category = new Category();
        category.setName(getString(R.string.catch_up));
        category.setIcon(R.drawable.fcdsimplecatchup);
        category.setImage(configuration.getIcons().getCatchup2());
        categories.add(category);
        category = new Category();
        category.setName(getString(R.string.parental_control));
        category.setIcon(R.drawable.fcdsimpleparentalcontrol);
        category.setImage(configuration.getIcons().getParental());
        categories.add(category);
        category = new Category();
        category.setName(getString(R.string.store));
        category.setIcon(R.drawable.fcdsimplestore);
        category.setImage(configuration.getIcons().getStore());
        categories.add(category);
        category = new Category();
        category.setName(getString(R.string.record));
        category.setIcon(R.drawable.fcdsimplerecord);
        category.setImage(configuration.getIcons().getRecord());
        categories.add(category);
        category = new Category();
        category.setName(getString(R.string.multi_screen));
        category.setIcon(R.drawable.fcdsimplemultiscreen);
        category.setImage(configuration.getIcons().getMultiscreen());
        categories.add(category);
        category = new Category();
        category.setName(getString(R.string.vpn));
        category.setIcon(R.drawable.fcdsimplevpn);
        category.setImage(configuration.getIcons().getVpn());
        categories.add(category);
        category = new Category();
        category.setName(getString(R.string.live_format));
        category.setIcon(R.drawable.fcdsimplelivervselectview);
        category.setImage(configuration.getIcons().getLiveview());
        categories.add(category);
        category = new Category();
        category.setName(getString(R.string.home_format));
        category.setIcon(R.drawable.fcdsimplelayout);
        category.setImage(configuration.getIcons().getLayout());
        categories.add(category);
        category = new Category();
        category.setName(getString(R.string.internet_speed));
        category.setImage(configuration.getIcons().getSpeedtest());
        category.setIcon(R.drawable.fcdsimplespeedtest);
        categories.add(category);

        // The zip and options tiles are added only on a television, so the phone grid ends after
        // internet speed.
        boolean isTelevision = Utils.checkIsTelevision(this);
        if (isTelevision) {
            category = new Category();
            category.setName(getString(R.string.edit_zip));
            category.setIcon(R.drawable.fcdsimpleeditzipcode);
            category.setImage(configuration.getIcons().getZipcode());
            categories.add(category);
            category = new Category();
            category.setName(getString(R.string.options));
            category.setIcon(R.drawable.fcdsimpleoptions);
            category.setImage(configuration.getIcons().getOptions());
            categories.add(category);
        }
        // Returns the same field list, not a copy, so the adapter shares it with this activity.
        return categories;
    }

    private void editZip() {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        LayoutInflater inflater = getLayoutInflater();
        // A null parent is passed because the dialog supplies the container once setView attaches
        // the layout.
        @SuppressLint("InflateParams") View dlgView = inflater.inflate(R.layout.dlg_customer_login, null);
        alertDialogBuilder.setView(dlgView);
        View view = dlgView.findViewById(R.id.linAlertCodePin);
        // Recolors the dialog's panel with a fixed background color.
        view.setBackgroundColor(Color.parseColor("#400000"));
        zipTitleText = dlgView.findViewById(R.id.txt_dns);
        zipTitleText.setText(getString(R.string.edit_zip));
        zipInput = dlgView.findViewById(R.id.edit_customer);
        // The field opens with the stored zip code so the user edits rather than retypes it.
        zipInput.setText(preferenceHelper.getSharedPreferenceZipCode());
        Drawable edtBackground = zipInput.getBackground();
        // mutate gives this field its own drawable state, so the grey tint does not spread to
        // other fields that share the same background.
        edtBackground = edtBackground.mutate();
        edtBackground.setColorFilter(getResources().getColor(R.color.grey), PorterDuff.Mode.SRC_ATOP);
        zipCancelButton = dlgView.findViewById(R.id.btnCancel);
        zipOkButton = dlgView.findViewById(R.id.btnOk);
        // Saving and closing are left to separate listeners that receive this activity and reach
        // the input and dialog through its fields.
        zipOkButton.setOnClickListener(new ZipOkListener(this));
        zipCancelButton.setOnClickListener(new ZipCancelListener(this));
        settingsDialog = alertDialogBuilder.create();
        // Not cancelable, so back or an outside tap cannot close it; only the two buttons can.
        settingsDialog.setCancelable(false);
        settingsDialog.show();
    }

    /**
     * When saved is true, the user and password fields start with the stored values; otherwise
     * they start empty.
     */
    private void showFtpUserDlg(boolean saved) {
        Context context = SettingsActivity.this;
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        LayoutInflater inflater = getLayoutInflater();
        @SuppressLint("InflateParams") View dlgView = inflater.inflate(R.layout.dlg_user_login, null);
        alertDialogBuilder.setView(dlgView);
        View view = dlgView.findViewById(R.id.linAlertCodePin);
        // The helper is given the configuration and the panel view and returns the title view,
        // which is cast to a TextView here.
        ftpTitleText = (TextView) Helpers.applyBackgroundAndFindView(configuration, view, dlgView, R.id.txt_dns);
        ftpTitleText.setText("Cloud Login");
        ftpUserInput = dlgView.findViewById(R.id.edit_user);
        Drawable edtBackground = ftpUserInput.getBackground();
        edtBackground = edtBackground.mutate();
        edtBackground.setColorFilter(getResources().getColor(R.color.grey), PorterDuff.Mode.SRC_ATOP);
        ftpPassInput = dlgView.findViewById(R.id.edit_pass);
        edtBackground = ftpPassInput.getBackground();
        edtBackground = edtBackground.mutate();
        // Each field's background is mutated before tinting so the grey filter stays local to that
        // field.
        edtBackground.setColorFilter(getResources().getColor(R.color.grey), PorterDuff.Mode.SRC_ATOP);

        if (saved) {
            ftpUserInput.setText(preferenceHelper.getSharedPreferenceFtpUser());
            ftpPassInput.setText(preferenceHelper.getSharedPreferenceFtpPass());
        }

        ftpCancelButton = dlgView.findViewById(R.id.btnCancel);
        ftpOkButton = dlgView.findViewById(R.id.btnOk);
        ftpOkButton.setOnClickListener(v -> {
            // Both fields must be non-empty; the first empty one gets a warning and no connection
            // is tried.
            if (TextUtils.isEmpty(ftpUserInput.getText())) {
                Toasty.warning(context, getString(R.string.enter_user)).show();
            } else if (TextUtils.isEmpty(ftpPassInput.getText())) {
                Toasty.warning(context, getString(R.string.enter_pass)).show();
            } else {
                // The text is copied into strings on the UI thread before the worker thread
                // starts.
                String user = ftpUserInput.getText().toString(), pass = ftpPassInput.getText().toString();
                // The check talks to the FTP host, so it runs off the main thread.
                new Thread(() -> checkFtp(user, pass, settingsDialog)).start();
            }
        });
        // Cancel and dismiss handling live in separate listener classes that are handed this
        // activity.
        ftpCancelButton.setOnClickListener(new FtpCancelListener(this));
        settingsDialog = alertDialogBuilder.create();
        settingsDialog.setCancelable(false);
        settingsDialog.setOnDismissListener(new FtpDialogDismissListener(this));
        // The window stays unfocusable while it is shown, so showing it does not take focus and
        // undo the immersive flags set below.
        settingsDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        Helpers.setDialogSystemUiVisibility(settingsDialog, View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        settingsDialog.show();
        // Focus is restored once shown so the user and password fields can take input.
        settingsDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
    }

    /**
     * Runs on a worker thread: it connects to the stored host and tries to log in, and every UI
     * change goes through runOnUiThread.
     */
    private void checkFtp(String userName, String password, Dialog dialog) {
        FTPClient ftp = null;
        String url = preferenceHelper.getSharedPreferenceFtpHost();
        try {
            ftp = new FTPClient();
            ftp.connect(url);
            boolean isLogin = ftp.login(userName, password);
            if (isLogin) {
                // On success the passed dialog is dismissed on the UI thread and the credentials
                // are stored only after the host accepted them.
                runOnUiThread(dialog::dismiss);
                preferenceHelper.setSharedPreferenceFtpUser(userName);
                preferenceHelper.setSharedPreferenceFtpPass(password);
            } else {
                runOnUiThread(() -> Toasty.error(this, "Your FTP information is incorrect!!!", Toast.LENGTH_SHORT).show());
            }
            // Logs out even after a failed login, before the finally block disconnects.
            ftp.logout();
        } catch (Exception e) {
            // Any failure, such as an unreachable host or a rejected connection, shows the same
            // error toast as a wrong password.
            runOnUiThread(() -> Toasty.error(this, "Your FTP Information is incorrect!!!", Toast.LENGTH_SHORT).show());
        } finally {
            // ftp is null only if creating the client failed, so disconnect runs whenever a client
            // exists.
            if (ftp != null) {
                try {
                    ftp.disconnect();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private void homeFormat() {
        // The stored theme index becomes the checked entry; for example a stored 2 checks the
        // third theme when the dialog opens.
        themePosition = preferenceHelper.getSharedPreferenceThemePos();
        AlertDialog.Builder builder = new AlertDialog.Builder(SettingsActivity.this, R.style.MaterialThemeDialog);
        builder.setTitle(getString(R.string.home_format));
        String[] items;
        // TV devices get a fifth theme entry, so index 4 can only be chosen on a television.
        if (Utils.checkIsTelevision(this))
            items = new String[]{getString(R.string.first_theme), getString(R.string.second_theme), getString(R.string.third_theme), getString(R.string.fourth_theme), getString(R.string.fifth_theme)};
        else
            items = new String[]{getString(R.string.first_theme), getString(R.string.second_theme), getString(R.string.third_theme), getString(R.string.fourth_theme)};
        builder.setSingleChoiceItems(items, themePosition, new HomeFormatChoiceListener(this));

        builder.setPositiveButton(getString(R.string.ok), new HomeFormatConfirmListener(this));

        // Cancel passes a null listener, so the dialog just closes and nothing is stored.
        builder.setNegativeButton(getString(R.string.cancel), null);
        builder.create().show();
    }

    private void liveTVFormat() {
        // The stored live format, 0 or 1, picks the checked entry between the default and second
        // design.
        themePosition = preferenceHelper.getSharedPreferenceLiveFormat();
        AlertDialog.Builder builder = new AlertDialog.Builder(SettingsActivity.this, R.style.MaterialThemeDialog);
        builder.setTitle(getString(R.string.live_format));
        String[] items = new String[]{getString(R.string.default_ui), getString(R.string.second_design)};
        builder.setSingleChoiceItems(items, themePosition, new LiveFormatChoiceListener(this));

        builder.setPositiveButton(getString(R.string.ok), new LiveFormatConfirmListener(this));

        builder.setNegativeButton(getString(R.string.cancel), null);
        builder.create().show();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, including each return from a child screen or dialog.
        Utils.FullScreenCall(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 1 covers account, parental control and store; a RESULT_OK from any of them is
        // passed up to this screen's caller and this screen closes at once.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            setResult(RESULT_OK, new Intent());
            finish();
        }
    }
}
