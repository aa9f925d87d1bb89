/*
 * Lets the user change the PIN and choose locked categories, all saved in one step. Live
 * categories come from the in-memory list at once, while VOD categories are fetched from the panel
 * asynchronously and shown when the reply arrives. Each ListView's rows are built in the same
 * order as a parallel id list, so a checked row i maps to ids.get(i). That holds both when
 * pre-checking saved locks and when collecting them in checkedIds. save validates the entries in a
 * fixed order and writes only when every check passes.
 */
package com.norlabex.cat.dog.player.activity.settings;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import com.norlabex.cat.dog.player.R;
import com.norlabex.cat.dog.player.apps.MasterMindsApp;
import com.norlabex.cat.dog.player.helper.SharedPreferenceHelper;
import com.norlabex.cat.dog.player.model.LiveCategory;
import com.norlabex.cat.dog.player.model.User;
import com.norlabex.cat.dog.player.model.VodCategory;
import com.norlabex.cat.dog.player.remote.RetroClass;
import com.norlabex.cat.dog.player.utils.Utils;

import app.strings.Helpers;

import es.dmoral.toasty.Toasty;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Sets the PIN that the live and movie screens ask for, and which live and VOD categories are
 * locked. Saving needs the current PIN, a new PIN and its confirmation; it returns RESULT_OK.
 */
public class ParentalControlActivity extends AppCompatActivity {
    public SharedPreferenceHelper preferenceHelper;
    public EditText oldPinInput, newPinInput, confirmPinInput;
    public ListView liveListView, vodListView;
    public Button saveButton;
    /** The category ids of the rows of each list. */
    public List<Integer> liveIds = new ArrayList<>();
    /**
     * Empty until the panel's VOD reply arrives; save uses this to tell whether the VOD list was
     * ever filled.
     */
    public List<Integer> vodIds = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_parental_control);
        preferenceHelper = new SharedPreferenceHelper(this);
        oldPinInput = findViewById(R.id.edit_old_pin);
        newPinInput = findViewById(R.id.edit_new_pin);
        confirmPinInput = findViewById(R.id.edit_confirm_pin);
        liveListView = findViewById(R.id.list_live_categories);
        vodListView = findViewById(R.id.list_vod_categories);
        saveButton = findViewById(R.id.btn_save);

        // Only the panel's categories can be locked; the pseudo ones (recent, all,
        // favourites) are left out.
        List<String> liveNames = new ArrayList<>();
        for (LiveCategory category : MasterMindsApp.getLiveCategories()) {
            int id = category.getCategory_id();
            // Ids are added together with names, so row positions and id positions stay equal.
            if (id != MasterMindsApp.RECENT_CATEGORY_ID && id != MasterMindsApp.ALL_CATEGORY_ID
                    && id != MasterMindsApp.FAVORITE_CATEGORY_ID) {
                liveIds.add(id);
                liveNames.add(category.getCategory_name());
            }
        }
        // The saved live locks are read once here and used only to pre-check rows.
        showCategories(liveListView, liveNames, liveIds, preferenceHelper.getSharedPreferenceLockedLiveCategories());

        // The movie categories are in memory only once the movies were opened: the panel gives them.
        User user = preferenceHelper.getSharedPreferenceUser();
        // The request sends the user's name and password to their host; Retrofit on Android
        // delivers the callback on the main thread, so it can fill the list view.
        RetroClass.getAPIService(user.getHost_url()).getVodCategories(user.getUsername(), user.getPassword())
                .enqueue(new Callback<List<VodCategory>>() {
                    @Override
                    public void onResponse(Call<List<VodCategory>> call, Response<List<VodCategory>> response) {
                        // A reply without a body leaves the VOD list blank and vodIds empty.
                        if (response.body() != null) {
                            List<String> vodNames = new ArrayList<>();
                            for (VodCategory category : response.body()) {
                                vodIds.add(category.getCategory_id());
                                vodNames.add(category.getCategory_name());
                            }
                            showCategories(vodListView, vodNames, vodIds, preferenceHelper.getSharedPreferenceLockedVodCategories());
                        }
                    }

                    @Override
                    public void onFailure(Call<List<VodCategory>> call, Throwable t) {
                        // The VOD list stays empty, so save keeps the stored VOD locks.
                        Toasty.error(ParentalControlActivity.this, getString(R.string.parental_vod_error)).show();
                    }
                });

        saveButton.setOnClickListener(v -> save());
    }

    /** Fills a multiple-choice list, checking the rows whose id is locked. */
    private void showCategories(ListView list, List<String> names, List<Integer> ids, List<Integer> locked) {
        // Multiple choice lets each row be checked on its own; the checks are held by the
        // ListView, not by the adapter.
        list.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_multiple_choice, names));
        for (int i = 0; i < ids.size(); i++) {
            // Every row is set explicitly, checked or unchecked, by whether its id is in the saved
            // list.
            list.setItemChecked(i, locked.contains(ids.get(i)));
        }
    }

    /**
     * Warns about the first empty or wrong entry; otherwise saves the PIN and the locked category
     * ids and returns RESULT_OK.
     */
    public void save() {
        // Checks run in this order; the first that fails shows its warning and stops the save.
        if (TextUtils.isEmpty(oldPinInput.getText())) {
            Helpers.showParentalWarning(this, R.string.parental_enter_old_pin, this);
        } else if (!oldPinInput.getText().toString().equals(preferenceHelper.getSharedPreferencePinCode())) {
            Helpers.showParentalWarning(this, R.string.pin_code_incorrect, this);
        } else if (TextUtils.isEmpty(newPinInput.getText())) {
            Helpers.showParentalWarning(this, R.string.parental_enter_new_pin, this);
        } else if (!newPinInput.getText().toString().equals(confirmPinInput.getText().toString())) {
            Helpers.showParentalWarning(this, R.string.parental_pin_mismatch, this);
        } else {
            // The PIN is written first, then the live locks, replacing the old list with exactly
            // the checked ids.
            preferenceHelper.setSharedPreferencePinCode(newPinInput.getText().toString());
            preferenceHelper.setSharedPreferenceLockedLiveCategories(checkedIds(liveListView, liveIds));
            // Until the panel has answered, the movie locks stay as they were.
            if (!vodIds.isEmpty()) {
                preferenceHelper.setSharedPreferenceLockedVodCategories(checkedIds(vodListView, vodIds));
            }
            Toasty.success(this, getString(R.string.parental_saved)).show();
            // RESULT_OK tells the caller a save happened; backing out returns without it.
            setResult(RESULT_OK);
            finish();
        }
    }

    /**
     * Walks the id list, not the adapter, and keeps each id whose row at the same position is
     * checked: with ids [5, 9] and only row 1 checked, it returns [9].
     */
    private static List<Integer> checkedIds(ListView list, List<Integer> ids) {
        List<Integer> checked = new ArrayList<>();
        for (int i = 0; i < ids.size(); i++) {
            if (list.isItemChecked(i)) {
                checked.add(ids.get(i));
            }
        }
        return checked;
    }

    @Override
    public void onResume() {
        super.onResume();
        Utils.FullScreenCall(this);
    }
}
