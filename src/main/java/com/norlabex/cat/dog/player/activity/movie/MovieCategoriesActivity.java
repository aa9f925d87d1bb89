/*
 * Shows the movie categories in a grid and opens ListMoviesActivity for the tapped grid position.
 * Categories, movies and favourite movies come from the static getters on MasterMindsApp, and the
 * locked category ids come from SharedPreferenceHelper. A tap on a locked category first shows a
 * PIN dialog. Its save button gets a CodeCheckClickListener that holds the pending intent, and its
 * cancel button gets a DismissDialogClickListener. Both listeners receive this activity, whose
 * public fields hold the dialog, its input box and the stored PIN. onResume pushes a fresh
 * favourite count into the adapter on every resume except the first.
 */
package com.norlabex.cat.dog.player.activity.movie;

import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.norlabex.cat.dog.player.R;
import com.norlabex.cat.dog.player.adapter.CategoryMovieAdapter;
import com.norlabex.cat.dog.player.apps.MasterMindsApp;
import com.norlabex.cat.dog.player.helper.SharedPreferenceHelper;
import com.norlabex.cat.dog.player.model.Configuration;
import com.norlabex.cat.dog.player.model.Movie;
import com.norlabex.cat.dog.player.model.VodCategory;
import com.norlabex.cat.dog.player.utils.Utils;

import app.strings.Helpers;
import app.player.ui.callbacks.movie.CodeCheckClickListener;
import app.player.ui.callbacks.movie.ClearVodDateClickListener;
import app.player.ui.callbacks.movie.DismissDialogClickListener;

import java.util.ArrayList;
import java.util.List;

public class MovieCategoriesActivity extends AppCompatActivity {
    public CategoryMovieAdapter categoryAdapter;
    public Configuration configuration;
    /**
     * The same list is given to the adapter, so a grid position indexes it directly; the click
     * handler relies on this to look up the category id, so the order must not change behind the
     * adapter.
     */
    public List<VodCategory> vodCategories = new ArrayList<>();
    public List<Movie> favMovies = new ArrayList<>();
    public List<Movie> movies = new ArrayList<>();
    public AlertDialog pinDialog;
    public GridView categoryGrid;
    public EditText pinEditText;
    public SharedPreferenceHelper sharedPreferenceHelper;
    /**
     * Loaded once in onCreate and tested only with contains, so duplicate ids change nothing; a
     * lock set while this screen is open only takes effect when it is created again.
     */
    public List<Integer> lockedCategoryIds = new ArrayList<>();
    public Button cancelButton;
    public Button saveButton;
    public Button refreshButton;
    /**
     * Filled from preferences each time the PIN dialog opens, so a changed PIN applies from the
     * next locked tap.
     */
    public String pinCode = "";
    /**
     * Starts true so the resume that directly follows onCreate skips reloading the favourites.
     */
    public boolean firstResume = true;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Full screen is set before setContentView, and the keep-screen-on flag is added to the
        // current window attributes rather than replacing them.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_movie_categories);
        WindowManager.LayoutParams attributes = getWindow().getAttributes();
        attributes.flags |= WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
        getWindow().setAttributes(attributes);
        this.sharedPreferenceHelper = new SharedPreferenceHelper(this);
        // The stored configuration decides the background and icons applied to this screen in the
        // next two calls.
        this.configuration = this.sharedPreferenceHelper.getConfiguration();
        this.configuration.setupBackgroundActivity(this);
        this.configuration.setUpIconActivity(this);
        this.categoryGrid = findViewById(R.id.rvCategoryMovie);
        this.lockedCategoryIds = this.sharedPreferenceHelper.getSharedPreferenceLockedVodCategories();
        this.vodCategories = MasterMindsApp.getVodCategories();
        this.movies = MasterMindsApp.getMovies();
        this.favMovies = MasterMindsApp.getFavMovies();
        this.categoryAdapter = new CategoryMovieAdapter(this, R.layout.row_category_movie, this.vodCategories);
        // The adapter receives the whole movie list but only the number of favourites, not the
        // favourite movies themselves.
        this.categoryAdapter.setMovies(this.movies, this.favMovies.size());
        this.categoryGrid.setAdapter(this.categoryAdapter);
        this.categoryGrid.setOnItemClickListener((parent, view, position, id) -> {
                Intent intent = new Intent(MovieCategoriesActivity.this, ListMoviesActivity.class);
                // The grid position is passed, not the category id, so the receiving screen must
                // index the same category list in the same order.
                intent.putExtra("category_pos", position);
                // Locked categories require the PIN before opening
                if (MovieCategoriesActivity.this.lockedCategoryIds.contains(MovieCategoriesActivity.this.vodCategories.get(position).getCategory_id())) {
                    MovieCategoriesActivity.this.showAlertPinCodeAuthentication(intent);
                } else {
                    MovieCategoriesActivity.this.startActivity(intent);
                }
        });
        this.refreshButton = findViewById(R.id.btn_refresh);
        this.refreshButton.setOnClickListener(new ClearVodDateClickListener(this));
        // Gives the grid focus at start so key input lands on it without a touch.
        this.categoryGrid.requestFocus();
    }

    private void showAlertPinCodeAuthentication(Intent intent) {
        // Read here rather than in onCreate so a PIN changed elsewhere is the one checked.
        this.pinCode = this.sharedPreferenceHelper.getSharedPreferencePinCode();
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View dialogView = getLayoutInflater().inflate(R.layout.alert_pin_code_authentification, null);
        builder.setView(dialogView);
        View pinLayout = dialogView.findViewById(R.id.linAlertCodePin);
        // The helper applies the configured background and returns the PIN field, which is cast to
        // EditText.
        this.pinEditText = (EditText) Helpers.applyBackgroundAndFindView(this.configuration, pinLayout, dialogView, R.id.edtPin);
        // mutate gives this field its own drawable state, so the grey tint does not spill onto
        // other views sharing the same background drawable.
        this.pinEditText.getBackground().mutate().setColorFilter(getResources().getColor(R.color.grey), PorterDuff.Mode.SRC_ATOP);
        this.cancelButton = dialogView.findViewById(R.id.btnCancel);
        this.saveButton = dialogView.findViewById(R.id.btnSave);
        this.saveButton.setOnClickListener(new CodeCheckClickListener(this, intent));
        this.cancelButton.setOnClickListener(new DismissDialogClickListener(this));
        this.pinDialog =builder.create();
        // Not cancelable, so back presses and outside touches do not close it; only the save and
        // cancel listeners end it.
        this.pinDialog.setCancelable(false);
        this.pinDialog.show();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The first resume follows onCreate, which has already loaded the favourites
        if (this.firstResume) {
            this.firstResume = false;
        } else {
            // Favourites may have changed in another screen, so they are fetched again and the
            // adapter gets the new count; the movie list itself is not reloaded.
            this.favMovies = MasterMindsApp.getFavMovies();
            this.categoryAdapter.setMovies(this.movies, this.favMovies.size());
        }
        // Reapplied on every resume, including the first.
        Utils.FullScreenCall(this);
    }
}
