/*
 * Shows the live categories in a grid and, on a tap, launches one of two live channel screens at
 * that category. onCreate loads the saved settings, the locked ids and the shared category list,
 * and the adapter shows that same list, so a grid position is also an index in
 * MasterMindsApp.getLiveCategories(). openCategory builds the intent first, then either starts it
 * or hands it to showPinDialog. There, the Save listener receives the intent to start once the PIN
 * matches. The dialog, input and code fields are shared with those two listeners.
 */
package com.norlabex.cat.dog.player.activity.live;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.norlabex.cat.dog.player.R;
import com.norlabex.cat.dog.player.adapter.CategoryLiveAdapter;
import com.norlabex.cat.dog.player.apps.MasterMindsApp;
import com.norlabex.cat.dog.player.helper.SharedPreferenceHelper;
import com.norlabex.cat.dog.player.model.Configuration;
import com.norlabex.cat.dog.player.model.LiveCategory;

import app.listeners.CategoryLiveCloseClickListener;
import app.listeners.CategoryLiveCodeClickListener;

import java.util.List;

/**
 * Grid of the live categories. A tap opens the live screen the live format setting picks
 * (0 ListChannelLiveActivity, 1 LiveChannelNewActivity) at that category; a locked category asks
 * for the PIN first.
 */
public class CategoryLiveActivity extends AppCompatActivity {
    public SharedPreferenceHelper preferenceHelper;
    public Configuration configuration;
    public List<LiveCategory> categories;
    /**
     * Read once in onCreate, so a category locked while this screen stays open is not asked for
     * until the screen is created again.
     */
    public List<Integer> lockedCategoryIds;
    public GridView categoryGrid;
    /** The PIN dialog; CategoryLiveCodeClickListener and CategoryLiveCloseClickListener dismiss it. */
    public AlertDialog dialog;
    /** The PIN input of the dialog. */
    public EditText codeEdit;
    /** The saved PIN the input must match (ignoring case). */
    public String code = "";

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_category_live);
        this.preferenceHelper = new SharedPreferenceHelper(this);
        this.configuration = this.preferenceHelper.getConfiguration();
        this.lockedCategoryIds = this.preferenceHelper.getSharedPreferenceLockedLiveCategories();
        this.categories = MasterMindsApp.getLiveCategories();
        this.categoryGrid = (GridView) findViewById(R.id.rvCategory);
        this.categoryGrid.setAdapter(new CategoryLiveAdapter(this, R.layout.row_category_live, this.categories));
        // The item position is passed on unchanged as the category index.
        this.categoryGrid.setOnItemClickListener((parent, view, position, id) -> openCategory(position));
        this.categoryGrid.requestFocus();
    }

    /** Starts the live screen at this category ("category_pos", "is_full" false), after the PIN when locked. */
    public void openCategory(int position) {
        // Any live format other than 1, including the default 0, opens ListChannelLiveActivity.
        Class<?> screen = this.preferenceHelper.getSharedPreferenceLiveFormat() == 1
                ? LiveChannelNewActivity.class : ListChannelLiveActivity.class;
        Intent intent = new Intent(this, screen);
        intent.putExtra("category_pos", position);
        intent.putExtra("is_full", false);
        // The lock is matched on the category's id; the position only travels in the intent.
        if (this.lockedCategoryIds.contains(this.categories.get(position).getCategory_id())) {
            showPinDialog(intent);
        } else {
            startActivity(intent);
        }
    }

    /** Save checks the PIN and starts the intent; Cancel closes the dialog. */
    public void showPinDialog(Intent intent) {
        // The PIN is read again for each dialog, so a PIN changed in parental control applies
        // without reopening this screen.
        this.code = this.preferenceHelper.getSharedPreferencePinCode();
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View view = getLayoutInflater().inflate(R.layout.alert_pin_code_authentification, null);
        builder.setView(view);
        this.configuration.setupBackgroundAlert(view.findViewById(R.id.linAlertCodePin));
        this.codeEdit = (EditText) view.findViewById(R.id.edtPin);
        view.findViewById(R.id.btnSave).setOnClickListener(new CategoryLiveCodeClickListener(this, intent));
        view.findViewById(R.id.btnCancel).setOnClickListener(new CategoryLiveCloseClickListener(this));
        this.dialog = builder.create();
        // Back and outside taps cannot close it, so only Save or Cancel ends the dialog.
        this.dialog.setCancelable(false);
        this.dialog.show();
    }
}
