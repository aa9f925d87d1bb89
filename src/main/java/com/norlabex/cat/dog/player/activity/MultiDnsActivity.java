/*
 * Lets the user choose one of the servers listed in the stored configuration and log in to it,
 * remembering credentials per server. onCreate either asks for a customer code first
 * (showCustomerDlg → authentication) or goes straight to setDatas. setDatas fills the grid and
 * makes the saved logins line up index by index with the servers. A tap logs in at once with saved
 * credentials or opens showUserDlg, and goToLogin asks that server's API. An active account is
 * saved before ConnectingActivity opens; any other outcome reopens the login dialog.
 */
package com.norlabex.cat.dog.player.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.norlabex.cat.dog.player.R;
import com.norlabex.cat.dog.player.activity.home.ConnectingActivity;
import com.norlabex.cat.dog.player.adapter.UserAdapter;
import com.norlabex.cat.dog.player.apps.MasterMindsApp;
import com.norlabex.cat.dog.player.helper.SharedPreferenceHelper;
import com.norlabex.cat.dog.player.model.Configuration;
import com.norlabex.cat.dog.player.model.UserInfoModel;
import com.norlabex.cat.dog.player.model.UserModel;
import com.norlabex.cat.dog.player.model.UserResponse;
import com.norlabex.cat.dog.player.remote.RetroClass;
import com.norlabex.cat.dog.player.utils.Utils;
import com.google.gson.Gson;

import es.dmoral.toasty.Toasty;

import java.util.ArrayList;
import java.util.List;

import masterclient.Initialize;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MultiDnsActivity extends AppCompatActivity {
    public SharedPreferenceHelper sharedPrefHelper;
    public Configuration configuration;
    public GridView userGrid;
    public List<UserModel> userModels;
    public UserAdapter adapter;
    /**
     * Saved logins, indexed like userModels. setDatas keeps it the same length, and an empty
     * username marks a slot with no saved login.
     */
    public List<UserInfoModel> userInfos = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_multi_dns);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // Keeps the screen from turning off while this screen is shown.
        lp.flags |= WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
        getWindow().setAttributes(lp);
        sharedPrefHelper = new SharedPreferenceHelper(this);
        userGrid = findViewById(R.id.rvUser);
        configuration = sharedPrefHelper.getConfiguration();
        // Without a configuration there is no server list, so a customer code is needed first.
        if (configuration == null)
            showCustomerDlg();
        else
            setDatas();
        // The position indexes both userInfos and userModels, which relies on setDatas padding. A
        // saved username logs in without asking; a blank one opens an empty dialog.
        userGrid.setOnItemClickListener((adapterView, view, position, id) -> {
            if (!userInfos.get(position).getUsername().isEmpty())
                goToLogin(userInfos.get(position).getUsername(), userInfos.get(position).getPassword(), position);
            else
                showUserDlg(position, false);
        });
        // A long press always opens the dialog, prefilled, so saved credentials can be changed.
        // Returning true consumes the event so the click listener does not also fire.
        userGrid.setOnItemLongClickListener((adapterView, view, position, id) -> {
            showUserDlg(position, true);
            return true;
        });

    }

    // showing customer code dialog to activate account
    public AlertDialog dialog;
    public TextView dnsText;
    public EditText customerEdit;
    public Button cancelButton, okButton;

    /**
     * Cancel finishes the activity. OK runs the lookup, which closes the dialog once a
     * configuration is saved.
     */
    private void showCustomerDlg() {
        final AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        View alertLayout = getLayoutInflater().inflate(R.layout.dlg_customer_login, null);
        alertDialogBuilder.setView(alertLayout);
        alertLayout.findViewById(R.id.linAlertCodePin).setBackgroundColor(Color.parseColor("#400000"));
        dnsText = alertLayout.findViewById(R.id.txt_dns);
        dnsText.setText(getString(R.string.customer));
        customerEdit = alertLayout.findViewById(R.id.edit_customer);
        customerEdit.getBackground().mutate().setColorFilter(getResources().getColor(R.color.grey), PorterDuff.Mode.SRC_ATOP);
        cancelButton = alertLayout.findViewById(R.id.btnCancel);
        okButton = alertLayout.findViewById(R.id.btnOk);
        okButton.setOnClickListener(view -> {
            // need to check customer is valid or not
            authentication(customerEdit.getText().toString());
        });
        cancelButton.setOnClickListener(view -> finish());
        dialog = alertDialogBuilder.create();
        dialog.setCancelable(false);

        dialog.setOnDismissListener(dialogInterface -> Utils.FullScreenCall(this));
        // The dialog is shown non-focusable so it appears with the system bars hidden. The flag is
        // then cleared so the fields can take input.
        dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        // hide the navigation bar while the dialog is shown
        dialog.getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        dialog.show();
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
    }

    /**
     * Empty input only shows a toast and the dialog stays open. On success the dialog closes, the
     * configuration and host settings are saved and the grid is rebuilt. A null parse result saves
     * nothing.
     */
    private void authentication(String customer_code) {
        // TextUtils.isEmpty is true for both null and "".
        if (TextUtils.isEmpty(customer_code)) {
            Toasty.error(this, getString(R.string.empty_customer), Toast.LENGTH_SHORT, true).show();
            return;
        }

        try {
            Gson gson = new Gson();
            MasterMindsApp.instance.getIptvclient();
            // The code is read again and all whitespace removed, e.g. "ab 12" becomes "ab12",
            // before it is saved.
            customer_code = customerEdit.getText().toString().replaceAll("\\s", "");
            String myConfigUrl = Initialize.GET_NEW_URL;
            // The configuration is parsed from Initialize.GET_NEW_URL; the customer code is only
            // stored.
            this.configuration = gson.fromJson(myConfigUrl, Configuration.class);
            if (configuration != null) {
                sharedPrefHelper.setConfiguration(this.configuration);
                sharedPrefHelper.setSharedPreferenceCUSTOMER(customer_code);
                sharedPrefHelper.setSharedPreferenceFtpHost(configuration.getFtp_host());
                sharedPrefHelper.setSharedPreferenceRecordingHost(configuration.getRecording_host());

                dialog.dismiss();
                // runOnUiThread runs setDatas at once when already on the UI thread, and posts it
                // otherwise.
                runOnUiThread(this::setDatas);
            } else {
                Toasty.error(this, getString(R.string.error_config), Toast.LENGTH_SHORT, true).show();
            }
        } catch (Exception e) {
            // A parse error or any other exception only shows a toast, and the customer dialog
            // stays open.
            Toasty.error(this, getString(R.string.error_config), Toast.LENGTH_SHORT, true).show();
        }
    }

    /**
     * Aligns saved logins with servers. With 3 servers and 0 saved, 3 blanks are added; with 1
     * saved, 2 are added; with 5 saved, entries 3 and 4 are dropped. Equal sizes give missing = 0
     * and change nothing.
     */
    private void setDatas() {
        // Icon and background are applied from the configuration before the grid is filled.
        configuration.setUpIconActivity(this);
        configuration.setupBackgroundActivity(this);
        userModels = configuration.getUserModels();
        userInfos = sharedPrefHelper.getSharedPreferenceUserInfoModels();
        if (userInfos.size() == 0) {
            for (int i = 0; i < userModels.size(); i++)
                userInfos.add(new UserInfoModel());
        } else if (userInfos.size() <= userModels.size()) {
            // pad the saved logins so there is one per server
            int missing = userModels.size() - userInfos.size();
            for (int i = 0; i < missing; i++)
                userInfos.add(new UserInfoModel());
        } else {
            if (userInfos.size() > userModels.size()) {
                // drop saved logins for servers that no longer exist
                userInfos.subList(userModels.size(), userInfos.size()).clear();
            }
        }

        // The grid shows userModels (the servers); userInfos only holds credentials per position.
        adapter = new UserAdapter(this, R.layout.row_user, userModels);
        userGrid.setAdapter(adapter);
    }

    /**
     * When checkEmpty is true, the dialog is prefilled from the saved login at this position. The
     * shared dialog field is reassigned here, so OK and Cancel dismiss this dialog.
     */
    private void showUserDlg(int position, boolean checkEmpty) {
        final AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        View alertLayout = getLayoutInflater().inflate(R.layout.dlg_user_login, null);
        alertDialogBuilder.setView(alertLayout);
        View parentLayout = alertLayout.findViewById(R.id.linAlertCodePin);
        // The background color string from the configuration goes through Color.parseColor, which
        // throws on a malformed value.
        parentLayout.setBackgroundColor(Color.parseColor(configuration.getBackgroundColor()));
        dnsText = alertLayout.findViewById(R.id.txt_dns);
        dnsText.setText(userModels.get(position).getName());
        userEdit = alertLayout.findViewById(R.id.edit_user);
        userEdit.getBackground().mutate().setColorFilter(getResources().getColor(R.color.grey), PorterDuff.Mode.SRC_ATOP);
        passEdit = alertLayout.findViewById(R.id.edit_pass);
        passEdit.getBackground().mutate().setColorFilter(getResources().getColor(R.color.grey), PorterDuff.Mode.SRC_ATOP);
        // Fields are prefilled only when asked for, the index exists and a username was saved.
        // After a failed first login they stay blank.
        if (checkEmpty && userInfos.size() > position && !userInfos.get(position).getUsername().isEmpty()) {
            userEdit.setText(userInfos.get(position).getUsername());
            passEdit.setText(userInfos.get(position).getPassword());
        }
        cancelButton = alertLayout.findViewById(R.id.btnCancel);
        okButton = alertLayout.findViewById(R.id.btnOk);
        // The username is checked before the password, so with both empty only the username
        // warning appears.
        okButton.setOnClickListener(view -> {
            if (TextUtils.isEmpty(userEdit.getText())) {
                Toasty.warning(this, getString(R.string.enter_user)).show();
            } else if (TextUtils.isEmpty(passEdit.getText())) {
                Toasty.warning(this, getString(R.string.enter_pass)).show();
            } else {
                // The entered credentials are stored only after the server accepts them in
                // goToLogin.
                dialog.dismiss();
                goToLogin(userEdit.getText().toString(), passEdit.getText().toString(), position);
            }
        });
        cancelButton.setOnClickListener(view -> dialog.dismiss());
        dialog = alertDialogBuilder.create();
        dialog.setCancelable(false);

        dialog.setOnDismissListener(dialogInterface -> Utils.FullScreenCall(this));
        dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        // hide the navigation bar while the dialog is shown
        dialog.getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        dialog.show();
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
    }

    private void goToLogin(String username, String password, int position) {
        // The server URL at this position is the base for the request and is later saved as
        // host_url.
        final String url = userModels.get(position).getUrl();
        RetroClass.getAPIService(url)
                .authentication(username, password)
                .enqueue(new Callback<UserResponse>() {
                    @Override
                    public void onResponse(Call<UserResponse> call, Response<UserResponse> response) {
                        try {
                            // The status is compared ignoring case, so "Active" passes. A null
                            // body or user info throws and is handled by the catch as a failed
                            // login.
                            if (response.body().getUser_info().getStatus().equalsIgnoreCase("active")) { //success
                                //need to set url in sharedPref
                                response.body().getUser_info().setHost_url(url);
                                sharedPrefHelper.setSharedPreferenceUser(response.body().getUser_info());
                                //need to save user and pass for future
                                UserInfoModel userInfoModel = new UserInfoModel();
                                userInfoModel.setUsername(response.body().getUser_info().getUsername());
                                userInfoModel.setPassword(response.body().getUser_info().getPassword());
                                // Replaces this server's slot; the index is valid because setDatas
                                // padded the list.
                                userInfos.set(position, userInfoModel);
                                sharedPrefHelper.setSharedPreferenceUserInfoModels(userInfos);
                                sharedPrefHelper.setSharedPreferenceUserModelPosition(position);
                                // need to set channel to null
                                sharedPrefHelper.setSharedPreferenceSelectedChannel(null);

                                Intent intent = new Intent(MultiDnsActivity.this, ConnectingActivity.class);
                                // Theme position 3 opens ConnectingActivity in "server" mode; any
                                // other theme opens "live".
                                if (sharedPrefHelper.getSharedPreferenceThemePos() == 3) {
                                    intent.putExtra("media_type", "server");
                                } else {
                                    intent.putExtra("media_type", "live");
                                }
                                startActivity(intent);
                                // Finishing keeps back from returning to the server list.
                                finish();

                                Toasty.success(MultiDnsActivity.this, getString(R.string.authentication_success), Toast.LENGTH_SHORT, true).show();
                            } else {
                                // The dialog reopens prefilled from the saved login for this slot,
                                // not from what was just typed.
                                showUserDlg(position, true);
                                Toasty.error(MultiDnsActivity.this, getString(R.string.authentication_failed), Toast.LENGTH_SHORT, true).show();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            Toasty.error(MultiDnsActivity.this, getString(R.string.authentication_failed), Toast.LENGTH_SHORT, true).show();
                            showUserDlg(position, true);
                        }
                    }

                    @Override
                    public void onFailure(Call<UserResponse> call, Throwable t) {
                        // A network failure reopens the same dialog so the user can retry.
                        Toasty.error(MultiDnsActivity.this, getString(R.string.authentication_error), Toast.LENGTH_SHORT, true).show();
                        showUserDlg(position, true);
                    }
                });
    }

    public EditText userEdit;
    public EditText passEdit;

    @Override
    public void onResume() {
        super.onResume();
        // Full screen is applied again each time the activity comes back to the foreground.
        Utils.FullScreenCall(MultiDnsActivity.this);
    }
}
