package com.norlabex.cat.dog.player.activity.settings;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseBooleanArray;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import com.norlabex.cat.dog.player.R;
import com.norlabex.cat.dog.player.apps.MasterMindsApp;
import com.norlabex.cat.dog.player.helper.SharedPreferenceHelper;
import com.norlabex.cat.dog.player.model.LiveCategory;
import com.norlabex.cat.dog.player.model.VodCategory;
import com.norlabex.cat.dog.player.utils.Utils;

import app.strings.Helpers;

import es.dmoral.toasty.Toasty;

import java.util.ArrayList;
import java.util.List;

/**
 * Sets the PIN that the live and movie screens ask for, and which live and VOD categories are
 * locked. Saving needs the current PIN, a new PIN and its confirmation; it returns RESULT_OK.
 */
public class ParentalControlActivity extends AppCompatActivity {
    public SharedPreferenceHelper preferenceHelper;
    public EditText oldPinInput, newPinInput, confirmPinInput;
    public ListView liveListView, vodListView;
    public Button saveButton;
    public List<LiveCategory> liveCategories = new ArrayList<>();
    public List<VodCategory> vodCategories = new ArrayList<>();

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
        liveListView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        vodListView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);

        // Only the panel's categories can be locked; the pseudo ones (recent 1000, all 2000,
        // favourites 3000) are left out.
        List<Integer> lockedLive = preferenceHelper.getSharedPreferenceLiveXXX();
        List<String> liveNames = new ArrayList<>();
        for (LiveCategory category : MasterMindsApp.getLiveCategories()) {
            if (!isPseudo(category.getCategory_id())) {
                liveCategories.add(category);
                liveNames.add(category.getCategory_name());
            }
        }
        liveListView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_multiple_choice, liveNames));
        for (int i = 0; i < liveCategories.size(); i++) {
            liveListView.setItemChecked(i, lockedLive != null && lockedLive.contains(liveCategories.get(i).getCategory_id()));
        }

        List<Integer> lockedVod = preferenceHelper.getSharedPreferenceVodXXX();
        List<String> vodNames = new ArrayList<>();
        for (VodCategory category : MasterMindsApp.getVodCategories()) {
            if (!isPseudo(category.getCategory_id())) {
                vodCategories.add(category);
                vodNames.add(category.getCategory_name());
            }
        }
        vodListView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_multiple_choice, vodNames));
        for (int i = 0; i < vodCategories.size(); i++) {
            vodListView.setItemChecked(i, lockedVod != null && lockedVod.contains(vodCategories.get(i).getCategory_id()));
        }

        saveButton.setOnClickListener(v -> save());
    }

    private static boolean isPseudo(int categoryId) {
        return categoryId == 1000 || categoryId == 2000 || categoryId == 3000;
    }

    /**
     * Warns about the first empty or wrong entry; otherwise saves the PIN and the locked category
     * ids and returns RESULT_OK.
     */
    public void save() {
        if (TextUtils.isEmpty(oldPinInput.getText())) {
            Helpers.showParentalWarning(this, R.string.parental_enter_old_pin, this);
        } else if (!oldPinInput.getText().toString().equals(preferenceHelper.getSharedPreferencePinCode())) {
            Helpers.showParentalWarning(this, R.string.pin_code_incorrect, this);
        } else if (TextUtils.isEmpty(newPinInput.getText())) {
            Helpers.showParentalWarning(this, R.string.parental_enter_new_pin, this);
        } else if (!newPinInput.getText().toString().equals(confirmPinInput.getText().toString())) {
            Helpers.showParentalWarning(this, R.string.parental_pin_mismatch, this);
        } else {
            preferenceHelper.setSharedPreferencePinCode(newPinInput.getText().toString());
            preferenceHelper.setSharedPreferenceLiveXXX(checkedLiveIds());
            preferenceHelper.setSharedPreferenceVodXXX(checkedVodIds());
            Toasty.success(this, getString(R.string.parental_saved)).show();
            setResult(RESULT_OK);
            finish();
        }
    }

    private List<Integer> checkedLiveIds() {
        List<Integer> ids = new ArrayList<>();
        SparseBooleanArray checked = liveListView.getCheckedItemPositions();
        for (int i = 0; i < liveCategories.size(); i++) {
            if (checked.get(i)) {
                ids.add(liveCategories.get(i).getCategory_id());
            }
        }
        return ids;
    }

    private List<Integer> checkedVodIds() {
        List<Integer> ids = new ArrayList<>();
        SparseBooleanArray checked = vodListView.getCheckedItemPositions();
        for (int i = 0; i < vodCategories.size(); i++) {
            if (checked.get(i)) {
                ids.add(vodCategories.get(i).getCategory_id());
            }
        }
        return ids;
    }

    @Override
    public void onResume() {
        super.onResume();
        Utils.FullScreenCall(this);
    }
}
