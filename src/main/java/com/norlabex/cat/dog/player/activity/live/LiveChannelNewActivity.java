/*
 * Runs the live TV screen, which holds a category list, a channel list, an embedded player
 * fragment, EPG lists and a fullscreen banner. onCreate reads the stored configuration, the locked
 * category ids, the user and the category index from the intent, then calls getLiveChannels to
 * build the channel list for selectedCategory and restore or start playback. Channel changes from
 * clicks, remote keys and dialogs go through the play methods, which share lastPos, store a
 * SelectedChannel, restart a one-second EPG timer and refresh the logo and banner. isFullScreen
 * decides how keys and clicks behave and, through setFull, the layout. A finished recording
 * reaches RecordListener, which renames its temporary file and hands it to uploadFile for an FTP
 * upload off the main thread.
 */
package com.norlabex.cat.dog.player.activity.live;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.norlabex.cat.dog.player.R;
import com.norlabex.cat.dog.player.adapter.CategoryAdapter;
import com.norlabex.cat.dog.player.adapter.ChannelAdapter;
import com.norlabex.cat.dog.player.adapter.EpgAdapter;
import com.norlabex.cat.dog.player.adapter.SearchableAdapter;
import com.norlabex.cat.dog.player.apps.BaseActivity;
import com.norlabex.cat.dog.player.apps.MasterMindsApp;
import com.norlabex.cat.dog.player.dlg.FullEpgDlg;
import com.norlabex.cat.dog.player.dlg.SearchDlg;
import com.norlabex.cat.dog.player.helper.SharedPreferenceHelper;
import com.norlabex.cat.dog.player.model.Channel;
import com.norlabex.cat.dog.player.model.Configuration;
import com.norlabex.cat.dog.player.model.LiveCategory;
import com.norlabex.cat.dog.player.model.ReplyEpg;
import com.norlabex.cat.dog.player.model.SelectedChannel;
import com.norlabex.cat.dog.player.model.User;
import com.norlabex.cat.dog.player.players.ExtendExoplayerFragment;
import com.norlabex.cat.dog.player.utils.Utils;
import com.google.android.exoplayer2.util.Util;
import com.squareup.picasso.Picasso;

import com.downloader.OnDownloadListener;

import app.listeners.CategorySelectClickListener;
import app.listeners.LiveChannelNameComparator;
import app.listeners.HideLiveViewsRunnable;
import app.listeners.LiveChannelCancelClickListener;
import app.listeners.LiveChannelRecordClickListener;
import app.listeners.LiveListFocusRunnable;
import app.listeners.LiveNextCategoryClickListener;
import app.listeners.LivePrevCategoryClickListener;

import es.dmoral.toasty.Toasty;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.commons.net.ftp.FTP;
import org.apache.commons.net.ftp.FTPClient;

public class LiveChannelNewActivity extends BaseActivity {
    public ListView categoryListView;
    public ListView channelListView;
    public ListView epgListView;
    public ListView epgScreenListView;
    public ImageView iconLogo;
    public ImageView logoScreenImage;
    public TextView channelTitleText;
    public TextView bouquetTitleText;
    public TextView numberText;
    public TextView fileNameText;
    public TextView timeText;
    public TextView categoriesText;
    public Button cancelButton;
    public Button saveButton;
    /**
     * Shared by the PIN dialog and the record dialog; opening either one replaces the reference,
     * and the Cancel handlers dismiss whatever it holds at that moment.
     */
    public AlertDialog alertDialog;
    public LinearLayout transparentLayout;
    public LinearLayout epgLayout;
    public LinearLayout epgScreenLayout;
    public LinearLayout categoriesLayout;
    public EditText searchEdit;
    public ListView searchListView;
    public AppCompatImageView categoryBackButton;
    public AppCompatImageView categoryForwardButton;
    public ChannelAdapter channelAdapter;
    public CategoryAdapter categoryAdapter;
    /**
     * Holds the running FTP upload, so the lifecycle methods can dispose it.
     */
    private Disposable bookSubscription;
    public Runnable hideFooterTask;
    public SharedPreferenceHelper preferenceHelper;
    public EpgAdapter epgAdapter;
    public Configuration configuration;
    public EditText pinEdit;
    public ConstraintLayout rootLayout;
    public User user = new User();
    /**
     * Filled once in onCreate from MasterMindsApp. selectedCategory is an index into this list,
     * not a category id.
     */
    public List<LiveCategory> categories = new ArrayList<>();
    public List<Channel> channels = new ArrayList<>();
    /**
     * Current filter result. When the search text is empty it is the channels list itself rather
     * than a copy.
     */
    public List<Channel> searchResults = new ArrayList<>();
    /**
     * Created with the activity and reused for its whole life. Every play path calls play on it,
     * and releasePlayer is called before leaving or before handing a stream to another app.
     */
    public ExtendExoplayerFragment playerFragment = new ExtendExoplayerFragment();
    /**
     * Index in channels of the row treated as playing, or -1 when none is. A click on the row that
     * equals lastPos switches to fullscreen instead of replaying that row.
     */
    public int lastPos = -1;
    /**
     * Row last clicked or focused in the channel list. Only the full EPG dialog reads it, so it
     * can differ from lastPos.
     */
    private int current_pos = 0;
    public int selectedCategory = -1;
    /**
     * Milliseconds the fullscreen banner stays up before hideFooterTask runs.
     */
    public int DELAY_SHOW_FOOTER = 6000;
    /**
     * Milliseconds between a category change and the reload of its channels.
     */
    public int DELAY_CHANGE_CHANNEL = 500;
    /**
     * Main-thread handler shared by the banner hide task and both EPG timers, so removeCallbacks
     * on it can cancel any of them.
     */
    public Handler handler = new Handler();
    public boolean isFullScreen = false;
    /**
     * Tells onResume to skip its first call, which comes right after onCreate has already started
     * playback.
     */
    public boolean firstResume = true;
    public String pinCode = "";
    public SearchableAdapter searchAdapter;
    /**
     * Countdown for tickerTask: it starts at 1 and the EPG fetch runs once it drops below 1, one
     * second later.
     */
    public int tickerCountdown;
    public Runnable tickerTask;
    public int nextTimerCountdown;
    public Runnable nextTimerTask;
    /**
     * Holds category ids, not list positions. onCreate replaces it with the stored set, and every
     * category change checks the target's id against it.
     */
    private List<Integer> lockedCategoryIds = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fullscreen window and screen kept on, so a playing stream does not let the device sleep.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        this.setContentView(R.layout.activity_live_channel_new);
        WindowManager.LayoutParams params =
                this.getWindow().getAttributes();
        params.flags |= WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
        this.getWindow().setAttributes(params);
        // bindView must run before any view field is used below, and before the category adapter
        // and listeners are attached.
        this.bindView();
        preferenceHelper = new SharedPreferenceHelper(this);
        configuration = preferenceHelper.getConfiguration();
        configuration.setupBackgroundActivity(this);
        configuration.setUpIconActivity(this);
        lockedCategoryIds = preferenceHelper.getSharedPreferenceLockedLiveCategories();
        user = preferenceHelper.getSharedPreferenceUser();
        // Defaults to 0. The get call below has no bounds check, so categories must hold at least
        // selectedCategory + 1 entries.
        selectedCategory = getIntent().getIntExtra("category_pos", 0);
        isFullScreen = getIntent().getBooleanExtra("is_full", false);
        categories = MasterMindsApp.getLiveCategories();
        categoryAdapter = new CategoryAdapter(this, R.layout.row_channnel,
                categories);
        categoryListView.setAdapter(categoryAdapter);
        // Scrolls to the chosen category and marks it checked, so the list opens at the category
        // the caller passed.
        categoryListView.setSelection(selectedCategory);
        categoryListView.setItemChecked(selectedCategory, true);
        categoryAdapter.notifyDataSetChanged();
        categoriesText.setText((categories.get(selectedCategory)).getCategory_name());
        // The player fragment goes into frameLayout before getLiveChannels, which calls play on
        // it.
        loadFragment(playerFragment);
        // A fullscreen start hides the EPG panel, removes the padding and gives focus to the
        // transparent overlay, which then takes the clicks. Otherwise the category list allows
        // focusable rows and single choice.
        if (isFullScreen) {
            epgLayout.setVisibility(View.GONE);
            setFull();
            rootLayout.setPadding(0, 0, 0, 0);
            numberText.setText("");
            transparentLayout.requestFocus();
        } else {
            categoryListView.setItemsCanFocus(true);
            categoryListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        }
        // true asks getLiveChannels to restore the stored channel, or to start the first one when
        // nothing is stored.
        this.getLiveChannels(true);
        searchListView.setVisibility(View.GONE);
        searchEdit.setVisibility(View.GONE);
        categoriesLayout.setVisibility(View.GONE);

        // A click on the current category does nothing. A locked category opens the PIN dialog
        // with the target position and leaves selectedCategory alone until it is confirmed. Any
        // other category becomes current and its channels load after DELAY_CHANGE_CHANNEL.
        categoryListView.setOnItemClickListener((parent, view, position, id) -> {
            if (selectedCategory != position) {
                if (lockedCategoryIds.contains((categories.get(position)).getCategory_id())) {
                    showAlertPinCodeAuthentication(position);
                } else {
                    selectedCategory = position;
                    categoryAdapter.notifyDataSetChanged();
                    currentCategoryLive();
                }
            }
        });

        categoryListView.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view,
                                       int position, long id) {
                // Selecting the name TextView lets a marquee-ellipsized label scroll. In
                // fullscreen the lists are collapsed, so this is skipped.
                if (!isFullScreen) {
                    TextView txtName =
                            view.findViewById(R.id.txtName);
                    txtName.setSelected(true);
                }
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {}
        });
        // The first click on a new row plays it, stores it, fetches its EPG and shows the split
        // layout with 3 px padding. A second click on the same row goes fullscreen. Example:
        // lastPos -1, click row 4 plays row 4 and sets lastPos 4; another click on row 4 enters
        // fullscreen.
        channelListView.setOnItemClickListener((parent, view, position, id) -> {
            current_pos = position;
            if (lastPos != position) {
                lastPos = position;
                // Marks the channel so it appears in the recent category.
                setRecentChannels(position);
                playerFragment.play(channels.get(position).getUrl(
                        user));
                // The stored record holds the URL, row, category index, icon and stream id, and
                // getLiveChannels reads it back to restore this channel.
                preferenceHelper.setSharedPreferenceSelectedChannel(
                        new SelectedChannel(channels.get(
                                position).getUrl(user),
                                position, selectedCategory,
                                (channels.get(position)).getStream_icon(),
                                (channels.get(position)).getStream_id()));
                channelAdapter.notifyDataSetChanged();
                getShortEpg(user, "" + (channels.get(position)).getStream_id());
                setIconLogo(channels.get(position));
                isFullScreen = false;
                setFull();
                epgLayout.setVisibility(View.VISIBLE);
                rootLayout.setPadding(3, 3, 3, 3);
                numberText.setText("");
            } else {
                numberText.setText("");
                rootLayout.setPadding(0, 0, 0, 0);
                isFullScreen = true;
                setFull();
                epgLayout.setVisibility(View.GONE);
                transparentLayout.requestFocus();
            }
        });
        // Moving the D-pad focus restarts the one-second ticker through updateTimer. The EPG for
        // the focused row is fetched only once focus has rested for a second, and each move
        // cancels the fetch that was pending.
        channelListView.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                current_pos = position;
                if (!LiveChannelNewActivity.this.isFullScreen) {
                    TextView txtName = (TextView)view.findViewById(R.id.txtName);
                    txtName.setSelected(true);
                    updateTimer();
                }
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {}
        });
        // A long press opens the options list from live_channel_options. onOptionClicked maps the
        // chosen index to an action for this row.
        channelListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                new AlertDialog.Builder(LiveChannelNewActivity.this)
                        .setItems(R.array.live_channel_options,
                                (dialog, which) -> onOptionClicked(position, dialog, which))
                        .show();
                return true;
            }
        });
        searchListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Search rows are matched back to channels by name, and the first equal name wins.
                // With no match matchIndex stays 0, so the first channel plays. The banner is
                // skipped.
                Channel clickedChannel = (Channel) parent.getItemAtPosition(position);
                int matchIndex = 0;
                for (int index = 0; index < channels.size(); index++) {
                    if (clickedChannel.getName().equals(channels.get(index).getName())) {
                        matchIndex = index;
                        break;
                    }
                }
                playChannelByPosition(matchIndex, true);
            }
        });
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                // searchAdapter is created in bindView, so the check passes from the start and
                // every edit refilters.
                if (searchAdapter != null) {
                    searchChannels(searchEdit.getText().toString());
                }
            }
            @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            @Override public void onTextChanged(CharSequence s, int start, int before, int count) {}
        });
        // Overlay click states: split view goes fullscreen. Fullscreen with the banner visible
        // returns to split view, hides the banner and search views and refocuses the list after
        // 500 ms. Fullscreen without the banner shows the banner for the playing channel.
        transparentLayout.setOnClickListener(view -> {
            if (!isFullScreen) {
                epgLayout.setVisibility(View.GONE);
                this.isFullScreen = true;
                this.setFull();
                rootLayout.setPadding(0, 0, 0, 0);
                this.numberText.setText("");
                transparentLayout.requestFocus();
            } else if (this.epgScreenLayout.getVisibility() == View.VISIBLE) {
                epgScreenLayout.setVisibility(View.GONE);
                epgScreenListView.setVisibility(View.GONE);
                numberText.setText("");
                isFullScreen = false;
                setFull();
                epgLayout.setVisibility(View.VISIBLE);
                focusChannelInListView();
                rootLayout.setPadding(3, 3, 3, 3);
                searchListView.setVisibility(View.GONE);
                searchEdit.setVisibility(View.GONE);
                categoriesLayout.setVisibility(View.GONE);
            } else {
                searchListView.setVisibility(View.GONE);
                searchEdit.setVisibility(View.GONE);
                categoriesLayout.setVisibility(View.GONE);
                numberText.setText("");
                // The banner is built only for a valid lastPos; otherwise just the empty banner
                // layout is made visible.
                if (lastPos != -1 && lastPos <= channels.size() - 1 ) {
                    showBannerFooterScreenDelay(channels.get(
                            lastPos));
                } else {
                    epgScreenLayout.setVisibility(View.VISIBLE);
                }
            }
        });
        // The search dialog opens only in fullscreen. Returning false leaves the event unconsumed.
        transparentLayout.setOnLongClickListener(v -> {
            if (!isFullScreen) {
                return false;
            }
            showSearchDlg();
            return false;
        });
        // Created last and posted by showBannerFooterScreenDelay DELAY_SHOW_FOOTER after each
        // banner show.
        hideFooterTask = new HideLiveViewsRunnable(this);
    }

    public void bindView() {
        rootLayout = findViewById(R.id.fullContainer);
        numberText = findViewById(R.id.edtNumber);
        iconLogo = findViewById(R.id.iconLogo);
        epgListView = findViewById(R.id.rvEpgChannel);
        epgScreenListView = findViewById(R.id.rvEpgChannelScreen);
        epgScreenLayout = findViewById(R.id.linEpgChannelScreen);
        channelTitleText = findViewById(R.id.txtTitleChannelScreen);
        bouquetTitleText = findViewById(R.id.txtTitleBouquetScreen);
        logoScreenImage = findViewById(R.id.imgLogoScreen);
        transparentLayout = findViewById(R.id.linearTransp);
        LinearLayout headerLayout = findViewById(R.id.linHeader);
        categoryListView = findViewById(R.id.category_list);
        channelListView = findViewById(R.id.rvChannel);
        LinearLayout videoLayout = findViewById(R.id.linVideo);
        epgLayout = findViewById(R.id.linEpg);
        // Opens the full EPG dialog for the current category and channel list, centred on
        // current_pos, the last clicked or focused row.
        epgLayout.setOnClickListener(view -> new FullEpgDlg(LiveChannelNewActivity.this, user, categories.get(selectedCategory), channels, current_pos).show());
        categoriesLayout = findViewById(R.id.ll_categories_view);
        categoryBackButton = findViewById(R.id.btn_category_back);
        categoryForwardButton = findViewById(R.id.btn_category_fwd);
        // Both arrow buttons hand this activity to their listeners, which step selectedCategory.
        categoryForwardButton.setOnClickListener(new LiveNextCategoryClickListener(this));
        categoryBackButton.setOnClickListener(new LivePrevCategoryClickListener(this));
        categoriesText = findViewById(R.id.tv_categories_view);
        searchEdit = findViewById(R.id.et_search);
        searchListView = findViewById(R.id.lv_ch);
        // Starts with an empty list so the TextWatcher can filter at once. getLiveChannels gives
        // it the real channels.
        searchAdapter = new SearchableAdapter(this, new ArrayList<>());
    }

    /**
     * Loads the channels of selectedCategory. With restoreSaved set, the saved channel position is
     * kept only if its stored URL is non-empty.
     */
    public void getLiveChannels(Boolean restoreSaved) {
        // lastposPlaying keeps the stored row until the new adapter is set. lastPos is reset so no
        // row of the old list counts as playing.
        int lastposPlaying = -1;
        lastPos = -1;
        // A pending EPG fetch would read lastPos from the new list, so it is cancelled before the
        // list changes.
        handler.removeCallbacks(nextTimerTask);
        SelectedChannel selectedChannel = preferenceHelper.getSharedPreferenceSelectedChannel();
        // Any exception while reading the stored record, such as a null URL, falls back to no
        // restored row.
        try {
            if (restoreSaved) {
                if(selectedChannel != null) {
                    if (selectedChannel.getUrl().length() > 0)
                        lastposPlaying = selectedChannel.getPosChannel();
                    else lastPos = -1;
                } else
                    lastPos = -1;
            } else
                lastPos = -1;
        } catch (Exception ex) {
            lastPos = -1;
        }

        // The pseudo categories select the favourites, all live channels sorted by name, and the
        // recent channels. Any other id loads that category's own channels.
        if ((categories.get(this.selectedCategory)).getCategory_id() == MasterMindsApp.FAVORITE_CATEGORY_ID) {
            this.channels = MasterMindsApp.getFavChannels();
        } else if ((categories.get(this.selectedCategory)).getCategory_id() == MasterMindsApp.ALL_CATEGORY_ID) {
            this.channels = MasterMindsApp.getLiveChannels();
            // The all-channels view is sorted by name with LiveChannelNameComparator each time it
            // loads.
            Collections.sort(this.channels, LiveChannelNameComparator.INSTANCE);
        } else if ((categories.get(this.selectedCategory)).getCategory_id() == MasterMindsApp.RECENT_CATEGORY_ID)
            this.channels = MasterMindsApp.getRecentChannels();
        else
            this.channels = MasterMindsApp.getChannelsByCategory((
                    categories.get(selectedCategory)).getCategory_id());

        // A new adapter for every load, so the list view shows only the new channels.
        channelAdapter = new ChannelAdapter(this, R.layout.row_channnel,
                channels);
        channelListView.setAdapter(channelAdapter);
        // The saved position is applied only in the category it was saved from, after the
        // adapter is set, which would reset the selection.
        if(selectedChannel !=null && selectedCategory == selectedChannel.getPosCategoryLive()){
            if(lastposPlaying!= -1){
                lastPos = lastposPlaying;
                channelListView.setSelection(lastPos);
            }
        }
        // The search list gets the same channels, so filtering works on the category just loaded.
        searchAdapter.setChannelList(channels);
        searchListView.setAdapter(searchAdapter);
        // With no restored row, the first search result gets selection and focus.
        if (lastPos == -1) {
            searchListView.setSelection(0);
            searchListView.requestFocus();
        }
        // On restore with no stored record, the first channel plays with no banner and lastPos
        // becomes 0. With a record, its URL, stream id and logo play directly, even when it was
        // stored from another category; lastPos then stays -1.
        if (restoreSaved) {
            if(selectedChannel == null) {
                if (channels.size() > 0) {
                    lastPos = 0;
                    playChannelByPosition(0, true);
                }
            } else {
                playCurrentChannel(selectedChannel.getUrl(), selectedChannel.getStream_id(), selectedChannel.getLogo());
            }
        } else {
            // Without restore, the list is refocused after 500 ms, and lastPos is replayed with
            // the banner when it points at a row.
            focusChannelInListView();
            try {
                if (lastPos != -1) {
                    playChannelByPosition(lastPos, false);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Reloads after DELAY_CHANGE_CHANNEL (500 ms), with restoreSaved true, so a channel saved in
     * this category is restored.
     */
    public void currentCategoryLive() {
        try {

            // Uses a new Handler instead of the shared field, so removeCallbacks on the field
            // never cancels this reload. Each reload reads selectedCategory when it runs. Example:
            // two arrow presses 200 ms apart post two reloads, and both load the final category.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    getLiveChannels(true);
                }
            }, DELAY_CHANGE_CHANNEL);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    /**
     * Moves one category forward and stops at the last one, with no wrap-around. The title changes
     * before the PIN check, so it already shows the locked category while its dialog is open; the
     * index changes only with the right PIN, and Cancel puts the title back.
     */
    public void nextCategoryLive() {
        try {
            if (selectedCategory < categories.size() - 1) {
                categoriesText.setText((categories.get(selectedCategory + 1)).getCategory_name());
                if (lockedCategoryIds.contains((categories.get(selectedCategory + 1)).getCategory_id())) {
                    showAlertPinCodeAuthentication(selectedCategory + 1);
                } else {
                    selectedCategory++;
                    categoryAdapter.notifyDataSetChanged();
                    currentCategoryLive();
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Mirror of nextCategoryLive: moves one category back and stops at index 0. The title changes
     * before the PIN check, and the index changes only when the category is not locked.
     */
    public void prevCategoryLive() {
        try {
            if (selectedCategory > 0) {
                categoriesText.setText((categories.get(selectedCategory - 1)).getCategory_name());
                if (lockedCategoryIds.contains((categories.get(selectedCategory - 1)).getCategory_id())) {
                    showAlertPinCodeAuthentication(selectedCategory - 1);
                } else {
                    selectedCategory--;
                    categoryAdapter.notifyDataSetChanged();
                    currentCategoryLive();
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Remote handling. In fullscreen only key-up is handled. CHANNEL_UP and DPAD_UP play the next
     * channel, and CHANNEL_DOWN and DPAD_DOWN play the previous one, both only while the search
     * list is hidden. Outside fullscreen, a key-down BACK releases the
     * player and closes the screen.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        try {
            if (event.getAction() == KeyEvent.ACTION_UP) {
                if (isFullScreen) {
                    // Every key other than channel or D-pad up goes through this chain; those two
                    // keys go to the branch that plays the next channel.
                    if (event.getKeyCode()!= KeyEvent.KEYCODE_CHANNEL_UP && event.getKeyCode()!= KeyEvent.KEYCODE_DPAD_UP) {

                        if (event.getKeyCode()== KeyEvent.KEYCODE_CHANNEL_DOWN || event.getKeyCode()== KeyEvent.KEYCODE_DPAD_DOWN) {
                            if (searchListView.getVisibility() == View.GONE)
                                playPrevChannel();
                        } else if (event.getKeyCode() >= KeyEvent.KEYCODE_0 && event.getKeyCode() <= KeyEvent.KEYCODE_9) {
                            // The digits build up a channel number in numberText, and the method
                            // returns false without calling super.
                            switch (event.getKeyCode()) {
                                case KeyEvent.KEYCODE_0:
                                    numberText.append("0");
                                    break;
                                case KeyEvent.KEYCODE_1:
                                    numberText.append("1");
                                    break;
                                case KeyEvent.KEYCODE_2:
                                    numberText.append("2");
                                    break;
                                case KeyEvent.KEYCODE_3:
                                    numberText.append("3");
                                    break;
                                case KeyEvent.KEYCODE_4:
                                    numberText.append("4");
                                    break;
                                case KeyEvent.KEYCODE_5:
                                    numberText.append("5");
                                    break;
                                case KeyEvent.KEYCODE_6:
                                    numberText.append("6");
                                    break;
                                case KeyEvent.KEYCODE_7:
                                    numberText.append("7");
                                    break;
                                case KeyEvent.KEYCODE_8:
                                    numberText.append("8");
                                    break;
                                case KeyEvent.KEYCODE_9:
                                    numberText.append("9");
                            }
                            return false;
                        } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_CENTER || event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                            // The typed number is 1-based, so "12" plays index 11. Out-of-range numbers are ignored, and the field
                            // is cleared either way.
                            if (numberText.getText().length() > 0) {
                                try {
                                    int position = Integer.valueOf(numberText.getText().toString()) - 1;
                                    if (position >= 0 && position <= channels.size() - 1) {
                                        playChannelByPosition(position, false);
                                    }
                                } catch (NumberFormatException ex) {
                                    ex.printStackTrace();
                                }
                                numberText.setText("");
                                return false;
                            }
                        } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT) {
                            // Left and right change the category only while the search list is
                            // shown; otherwise they keep their default handling.
                            if (searchListView.getVisibility() == View.VISIBLE) {
                                prevCategoryLive();
                            }
                        } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT) {
                            if (searchListView.getVisibility() == View.VISIBLE) {
                                nextCategoryLive();
                            }
                        }
                    } else {
                        if (searchListView.getVisibility() == View.GONE)
                            playNextChannel();
                    }
                }
            } else {
                // On key-down, only BACK outside fullscreen is handled here: it stops the player
                // before the activity finishes. BACK in fullscreen goes on to onBackPressed.
                if (!isFullScreen) {
                    if(event.getKeyCode() == KeyEvent.KEYCODE_BACK){
                        playerFragment.releasePlayer();
                        finish();
                    }
                }
            }
        } catch (Exception ex) {
        }
        // Exceptions are swallowed above. Every path except digits and an Enter with a typed
        // number reaches super, so focus moves and back handling still happen.
        return super.dispatchKeyEvent(event);
    }

    /**
     * Copies the current constraints and moves only the two guidelines: 0 for fullscreen, and 0.45
     * and 0.1 of the parent size for the split view. Padding, visibility and focus are set by each
     * caller.
     */
    private void setFull() {
        ConstraintSet constraintSet = new ConstraintSet();
        constraintSet.clone(rootLayout);
        if (isFullScreen) {
            constraintSet.setGuidelinePercent(R.id.guideline2, 0.0f);
            constraintSet.setGuidelinePercent(R.id.guideline4, 0.0f);
        } else {
            constraintSet.setGuidelinePercent(R.id.guideline2, 0.45f);
            constraintSet.setGuidelinePercent(R.id.guideline4, 0.1f);
        }
        constraintSet.applyTo(rootLayout);
    }

    /**
     * Replaces whatever fragment is in frameLayout. commit schedules the transaction instead of
     * running it at once.
     */
    private void loadFragment(Fragment fragment) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.frameLayout, fragment);
        fragmentTransaction.commit();
    }

    /**
     * Plays a raw URL and fetches its EPG without touching lastPos, the adapters or the stored
     * channel. The restore path uses it for the stored record.
     */
    public void playCurrentChannel(String url, int chId, String chIcon) {
        try {
            playerFragment.play(url);
            getShortEpg(user, "" + chId);
            try {
                // A failed logo load shows icon_picture instead.
                Picasso.get()
                        .load(chIcon)
                        .error(R.drawable.icon_picture)
                        .into(iconLogo);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Main play path. It sets lastPos, saves the channel and restarts the one-second EPG timer.
     * The banner appears only when skipBanner is false. Errors, such as an index outside
     * channels, are logged and swallowed.
     */
    public void playChannelByPosition(int position, boolean skipBanner) {
        try {
            lastPos = position;
            playerFragment.play(channels.get(position).getUrl(
                    user));
            preferenceHelper.setSharedPreferenceSelectedChannel(
                    new SelectedChannel(channels.get(
                            lastPos).getUrl(user), lastPos,
                            selectedCategory, (channels.get(
                            position)).getStream_icon(),
                            (channels.get(lastPos)).getStream_id()));

            channelAdapter.notifyDataSetChanged();
            // Cancelling before nextTimer keeps one pending EPG fetch at most. Example: three
            // quick channel changes fetch EPG only for the last one, a second after it.
            handler.removeCallbacks(nextTimerTask);
            nextTimer();

            setIconLogo(channels.get(lastPos));

            if (!skipBanner) {
                showBannerFooterScreenDelay(channels.get(lastPos));
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    /**
     * Same steps as playChannelByPosition for the next row (the first after the last), always
     * showing the banner.
     */
    public void playNextChannel() {
        try {
            // Wraps to the first row after the last one. Example: 10 channels, lastPos 9 gives 0,
            // and lastPos -1 gives 0. With an empty list get throws and the exception is logged.
            lastPos = lastPos < channels.size() - 1 ? lastPos + 1 : 0;
            playerFragment.play(channels.get(lastPos).getUrl(
                    user));
            preferenceHelper.setSharedPreferenceSelectedChannel(
                    new SelectedChannel(channels.get(
                            lastPos).getUrl(user), lastPos,
                            selectedCategory, (channels.get(
                            lastPos)).getStream_icon(),
                            (channels.get(lastPos)).getStream_id()));

            channelAdapter.notifyDataSetChanged();
            handler.removeCallbacks(nextTimerTask);
            nextTimer();

            setIconLogo(channels.get(lastPos));

            showBannerFooterScreenDelay(channels.get(lastPos));
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    /**
     * Same steps as playChannelByPosition for the previous row (the last before the first), always
     * showing the banner.
     */
    public void playPrevChannel() {
        try {
            // Wraps to the last row before the first one. Example: 10 channels, lastPos 0 gives 9,
            // and lastPos -1 also gives 9. With an empty list lastPos becomes -1 and get throws.
            lastPos = lastPos > 0 ? lastPos - 1 : channels.size() - 1;
            playerFragment.play(channels.get(lastPos).getUrl(
                    user));
            preferenceHelper.setSharedPreferenceSelectedChannel(
                    new SelectedChannel(channels.get(
                            lastPos).getUrl(user), lastPos,
                            selectedCategory, (channels.get(
                            lastPos)).getStream_icon(),
                            (channels.get(lastPos)).getStream_id()));

            channelAdapter.notifyDataSetChanged();
            handler.removeCallbacks(nextTimerTask);
            nextTimer();

            setIconLogo(channels.get(lastPos));

            showBannerFooterScreenDelay(channels.get(lastPos));
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    /**
     * Shows the fullscreen banner with the channel logo, name, the current category name and
     * whatever epgAdapter showEpgListings built last, then schedules its hiding.
     */
    public void showBannerFooterScreenDelay(Channel channel) {
        try {
            epgScreenLayout.setVisibility(View.VISIBLE);
            Picasso.get()
                    .load(channel.getStream_icon())
                    .error(R.drawable.icon_picture)
                    .into(logoScreenImage);
            channelTitleText.setText(channel.getName());
            bouquetTitleText.setText(categories.get(
                    selectedCategory).getCategory_name());
            epgScreenListView.setAdapter(epgAdapter);
            epgScreenListView.setVisibility(View.VISIBLE);
            // Lets parent views intercept touches again, and returning false keeps the list's own
            // scrolling.
            epgScreenListView.setOnTouchListener((v, event) -> {
                v.getParent()
                        .requestDisallowInterceptTouchEvent(false);
                return false;
            });
            // Reposting restarts the countdown, so each show moves the hiding back. Example: shows
            // at 0 s and 4 s hide the banner at 10 s.
            if (hideFooterTask != null) {
                handler.removeCallbacks(hideFooterTask);
            }
            handler.postDelayed(hideFooterTask, DELAY_SHOW_FOOTER);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Toggles by the channel's current is_favorite flag, shows a toast and stores the updated
     * favourite names so they survive a restart. The favourite category itself is not reloaded
     * here.
     */
    public void setFavoris(int pos) {
        if (!channels.get(pos).isIs_favorite()) {
            MasterMindsApp.setChannelFavorite(
                    (channels.get(pos)).getStream_id(), true);
            Toasty.success(this,
                    (channels.get(pos)).getName() + getString(R.string.is_added_to_fav),
                    Toast.LENGTH_SHORT, true)
                    .show();
        } else {
            MasterMindsApp.setChannelFavorite(
                    (channels.get(pos)).getStream_id(), false);
            Toasty.info(this,
                    (channels.get(pos)).getName() + getString(R.string.is_removed_from_fav),
                    Toast.LENGTH_SHORT, true)
                    .show();
        }
        preferenceHelper.setSharedPreferenceLiveFavorite(
                MasterMindsApp.getFavChannelNames());
        channelAdapter.notifyDataSetChanged();
    }

    /**
     * Record dialog. The name field starts with the channel name. Save starts the recording
     * (LiveChannelRecordClickListener).
     */
    public void setRecord(int pos) {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        View dialogView = getLayoutInflater().inflate(R.layout.alert_record, null);
        alertDialogBuilder.setView(dialogView);
        // The dialog background follows the stored configuration, as the PIN dialog does.
        View alertLayout = dialogView.findViewById(R.id.linAlertCodePin);
        configuration.setupBackgroundAlert(alertLayout);
        fileNameText = (TextView) dialogView.findViewById(R.id.edtFileName);
        // mutate gives this field its own drawable state, so the grey tint does not spread to
        // other views that share the background.
        fileNameText.getBackground().mutate().setColorFilter(getResources().getColor(R.color.grey), PorterDuff.Mode.SRC_ATOP);
        timeText = dialogView.findViewById(R.id.edtTime);
        timeText.getBackground().mutate().setColorFilter(getResources().getColor(R.color.grey), PorterDuff.Mode.SRC_ATOP);
        cancelButton = (Button) dialogView.findViewById(R.id.btnCancel);
        saveButton = (Button) dialogView.findViewById(R.id.btnSave);
        saveButton.setOnClickListener(new LiveChannelRecordClickListener(this, pos));
        // alertDialog is assigned just below, before the dialog is shown, so the Cancel button
        // always has it.
        cancelButton.setOnClickListener(view -> alertDialog.dismiss());
        alertDialog = alertDialogBuilder.create();
        // Not cancelable, so only Save or Cancel closes it.
        alertDialog.setCancelable(false);
        fileNameText.setText(channels.get(pos).getName());
        alertDialog.show();
    }

    @Override
    public void onBackPressed() {
        // Outside fullscreen, Back stops the player and closes the screen. In fullscreen the first
        // Back hides the search views if they are open, and the next one returns to split view.
        if (!isFullScreen) {
            playerFragment.releasePlayer();
            finish();
        } else {
            if (searchListView.getVisibility() == View.VISIBLE) {
                searchListView.setVisibility(View.GONE);
                searchEdit.setVisibility(View.GONE);
                categoriesLayout.setVisibility(View.GONE);
            } else {
                numberText.setText("");
                epgLayout.setVisibility(View.VISIBLE);
                focusChannelInListView();
                isFullScreen = false;
                setFull();
                channelAdapter.notifyDataSetChanged();
                rootLayout.setPadding(3, 3, 3, 3);
            }
        }
    }

    /**
     * The delay lets layout and visibility changes settle before LiveListFocusRunnable runs.
     */
    public void focusChannelInListView() {
        new Handler().postDelayed(new LiveListFocusRunnable(this), 500);
    }

    /**
     * Clears the recent flag, then replaces channels with the refreshed recent list and passes
     * that list to the adapter, whatever category is shown.
     */
    private void removeFromRecently(int pos) {
        MasterMindsApp.setChannelSelected(
                channels.get(pos).getStream_id(), false);
        channels = MasterMindsApp.getRecentChannels();
        channelAdapter.setChannelList(channels);
    }

    /**
     * Sets the flag through setChannelSelected. removeFromRecently clears the same flag.
     */
    public void setRecentChannels(int pos) {
        MasterMindsApp.setChannelSelected(
                channels.get(pos).getStream_id(), true);
    }

    public void showSearchDlg() {
        // Picks are mapped back to channels by name, with the first equal name winning and 0 when
        // none match. A normal pick dismisses and plays with no banner. A favourite pick toggles
        // the favourite and leaves the dialog open.
        SearchDlg dialog = new SearchDlg(this, channels,
                new SearchDlg.DialogSearchListener() {
                    @Override public void OnSearchClick(Dialog dialog,
                                                        Channel channel) {
                        int selectedPos = 0;
                        for (int i = 0; i < channels.size(); i++) {
                            if (channel.getName().equals(
                                    (channels.get(i)).getName())) {
                                selectedPos = i;
                                break;
                            }
                        }
                        dialog.dismiss();
                        playChannelByPosition(selectedPos, true);
                    }

                    @Override public void OnSearchFavClick(Dialog dialog,
                                                           Channel channel) {
                        int selectedPos = 0;
                        for (int i = 0; i < channels.size(); i++) {
                            if (channel.getName().equals(
                                    (channels.get(i)).getName())) {
                                selectedPos = i;
                                break;
                            }
                        }
                        setFavoris(selectedPos);
                    }
                });
        dialog.show();
    }

    private void searchChannels(String searchText) {
        // A case-insensitive substring match on the name. Example: "news" matches "World News".
        // Empty or null text shows the whole list.
        if (searchText != null && !searchText.isEmpty()) {

            searchResults = new ArrayList<>();

            for (int i = 0; i < channels.size(); i++) {
                Channel channel = channels.get(i);
                if (channel.getName().toLowerCase().contains(
                        searchText.toLowerCase())) {
                    searchResults.add(channel);
                }
            }
        } else {
            searchResults = new ArrayList<>();
            searchResults = channels;
        }
        searchAdapter.setChannelList(searchResults);
    }

    @Override
    public void onPause() {
        super.onPause();
        // From API 24 an activity can stay visible in multi-window mode while paused, so the
        // player is released in onStop there and in onPause on older versions, the usual ExoPlayer
        // split.
        if (Util.SDK_INT <= 23) {
            playerFragment.releasePlayer();
        }
        // Disposing drops a pending upload result, so no toast is shown and the local file is not
        // deleted.
        if (bookSubscription != null && !bookSubscription.isDisposed()) {
            bookSubscription.dispose();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (Util.SDK_INT > 23) {
            playerFragment.releasePlayer();
        }
        if (bookSubscription != null && !bookSubscription.isDisposed()) {
            bookSubscription.dispose();
        }
    }

    /**
     * The first resume follows onCreate, which has already started playback. Later resumes replay
     * lastPos, or the saved channel when no row is chosen, because the player was released in
     * onPause or onStop.
     */
    @Override
    public void onResume() {
        super.onResume();
        Utils.FullScreenCall(this);
        if (firstResume) {
            firstResume = false;
        } else if (lastPos == -1) {
            getLiveChannels(true);
        } else {
            playChannelByPosition(lastPos, true);
            channelListView.requestFocus();
        }
    }

    /**
     * Builds a new adapter for each reply with listings and puts it in the fullscreen or split EPG
     * list, depending on isFullScreen at arrival. An empty reply hides both lists. A reply with
     * null listings throws, and the exception is logged.
     */
    @Override public void showEpgListings(ReplyEpg replyEpg) {
        try {
            if (replyEpg.getEpg_listings().size() > 0) {
                epgAdapter = new EpgAdapter(this, R.layout.row_epg_channel,
                        replyEpg.getEpg_listings());
                if (isFullScreen) {
                    epgScreenListView.setAdapter(epgAdapter);
                    epgScreenListView.setVisibility(View.VISIBLE);
                } else {
                    epgListView.setAdapter(epgAdapter);
                    epgListView.setVisibility(View.VISIBLE);
                }
            } else {
                epgScreenListView.setVisibility(View.GONE);
                epgListView.setVisibility(View.GONE);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * The stored PIN is read again each time the dialog opens. Save hands the target category
     * position to CategorySelectClickListener, and Cancel goes to LiveChannelCancelClickListener
     * with this activity.
     */
    private void showAlertPinCodeAuthentication(int categoryPos) {
        pinCode = preferenceHelper.getSharedPreferencePinCode();
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        View dialogView = getLayoutInflater().inflate(R.layout.alert_pin_code_authentification, null);
        alertDialogBuilder.setView(dialogView);
        View alertLayout = dialogView.findViewById(R.id.linAlertCodePin);
        configuration.setupBackgroundAlert(alertLayout);
        pinEdit = (EditText) dialogView.findViewById(R.id.edtPin);
        // Same mutate and grey tint as in the record dialog, applied to the PIN field.
        pinEdit.getBackground().mutate().setColorFilter(getResources().getColor(R.color.grey), PorterDuff.Mode.SRC_ATOP);
        cancelButton = (Button) dialogView.findViewById(R.id.btnCancel);
        saveButton = (Button) dialogView.findViewById(R.id.btnSave);
        saveButton.setOnClickListener(new CategorySelectClickListener(this, categoryPos));
        cancelButton.setOnClickListener(new LiveChannelCancelClickListener(this));
        alertDialog = alertDialogBuilder.create();
        alertDialog.setCancelable(false);
        alertDialog.show();
    }

    @Override public void onDestroy() {
        super.onDestroy();
        if (bookSubscription != null && !bookSubscription.isDisposed()) {
            bookSubscription.dispose();
        }
    }

    // Renames the finished "<name>.temp" recording to its final name and uploads it.
    public void renameAndUpload(String path, String fileName) {
        File inputFile = new File(path, fileName + ".temp");
        File outputFile = new File(path, fileName);

        // The method returns without renaming or uploading when either name resolves outside path.
        if (!isInsideFolder(path, inputFile) || !isInsideFolder(path, outputFile)) {
            return;
        }
        inputFile.renameTo(outputFile);
        uploadFile(outputFile, fileName);
    }

    /**
     * Canonical paths resolve ".." and links before comparing. The trailing separator keeps a
     * sibling such as "/data/recordings" from matching a base of "/data/rec". Example: path
     * "/data/rec" with name "../x" resolves to "/data/x" and fails. The base itself fails, and any
     * IOException returns false.
     */
    private static boolean isInsideFolder(String path, File file) {
        try {
            String basePath = new File(path, "").getCanonicalPath();
            String filePath = file.getCanonicalPath();
            return filePath.startsWith(basePath.endsWith(File.separator)
                    ? basePath : basePath + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * The countdown starts at 1, so the first run only posts the task a second ahead and the
     * second run fetches EPG for the row focused at that moment. With no row selected nothing is
     * fetched.
     */
    private void startTimer() {
        tickerCountdown = 1;
        tickerTask = () -> {
            if (tickerCountdown < 1) {
                if (channelListView.getSelectedItemPosition() > -1) {
                    getShortEpg(user, "" + (channels.get(
                            channelListView.getSelectedItemPosition())).getStream_id());
                }
            } else {
                runNextTicker();
            }
        };
        tickerTask.run();
    }

    /**
     * Same two-step countdown as startTimer, but the fetch uses lastPos, the playing row, when the
     * second run happens.
     */
    private void nextTimer() {
        nextTimerCountdown = 1;
        nextTimerTask = () -> {
            if (nextTimerCountdown < 1) {
                getShortEpg(user, "" + (channels.get(lastPos)).getStream_id());
            } else {
                runNextTimeTicker();
            }
        };
        nextTimerTask.run();
    }

    private void runNextTicker() {
        // postAtTime expects uptimeMillis time, so the next run is one second of uptime from now.
        long next = SystemClock.uptimeMillis() + 1000L;
        tickerCountdown--;
        handler.postAtTime(tickerTask, next);
    }

    private void runNextTimeTicker() {
        long next = SystemClock.uptimeMillis() + 1000L;
        nextTimerCountdown--;
        handler.postAtTime(nextTimerTask, next);
    }

    /**
     * Cancels the pending focus fetch before starting a new countdown, so only the last focused
     * row gets its EPG.
     */
    private void updateTimer() {
        handler.removeCallbacks(tickerTask);
        startTimer();
    }

    /**
     * uploadToFtp runs on the io scheduler, and the result is handled on the main thread. The
     * local file is deleted only after a successful upload. The subscription is disposed in
     * onPause, onStop and onDestroy.
     */
    private void uploadFile(File file, String fileName) {
        // uploadToFtp catches its own exceptions and returns false, so a failed upload ends
        // quietly and keeps the local file.
        bookSubscription = Observable.fromCallable(() -> uploadToFtp(file, fileName))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(uploaded -> {

                    if (uploaded) {
                        Log.e("record_finish", "finish");
                        Toasty.info(LiveChannelNewActivity.this,
                                getString(R.string.record_finish)).show();
                        deleteFile(file);
                    }
                });
    }

    /**
     * Tries a plain delete, then the canonical file, then Context.deleteFile with the bare name,
     * which only reaches the app's private files directory. Each step runs only when the file
     * still exists, and exceptions are ignored.
     */
    private void deleteFile(File path) {
        try {
            path.delete();
            if (path.exists()) {
                path.getCanonicalFile().delete();
                if (path.exists()) {
                    getApplicationContext().deleteFile(path.getName());
                }
            }
        } catch (Exception e) {
        }
    }

    // Uploads the file over FTP into a folder named after the user id.
    public boolean uploadToFtp(File file, String fileName) {

        // Host and credentials come from shared preferences. The user id from the stored user
        // names the remote folder.
        String ftpHost = preferenceHelper.getSharedPreferenceFtpHost();
        String ftpUser = preferenceHelper.getSharedPreferenceFtpUser();
        String ftpPass = preferenceHelper.getSharedPreferenceFtpPass();

        FTPClient client = null;
        try {
            client = new FTPClient();
            // connect with only a host uses the standard FTP port.
            client.connect(ftpHost);

            // A failed login skips the upload and returns false; finally still disconnects.
            if (client.login(ftpUser, ftpPass)) {
                // Passive mode has the client open the data connection, and binary type sends the
                // recording's bytes unchanged.
                client.enterLocalPassiveMode();
                client.setFileType(FTP.BINARY_FILE_TYPE);
                // When the user folder cannot be entered it is created and entered; neither result
                // is checked. storeFile uses the absolute path, so the working directory does not
                // change the target.
                if (!client.changeWorkingDirectory("/" + user.getUserId())) {
                    client.makeDirectory("/" + user.getUserId());
                    client.changeWorkingDirectory("/" + user.getUserId());
                }
                // try-with-resources closes the local stream whether storeFile succeeds or throws.
                try (FileInputStream in = new FileInputStream(file)) {
                    boolean result = client.storeFile("/" + user.getUserId() + "/" + fileName, in);
                    Log.e("result", result + "  path===/" + user.getUserId() + "/" + fileName);
                    client.logout();

                    return result;
                }
            }
            return false;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            // Runs on every path, including failed logins and exceptions, so the control
            // connection is always closed.
            if (client != null) {
                try {
                    client.disconnect();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Falls back to icon_picture when the channel has no loadable icon.
     */
    public void setIconLogo(Channel item) {
        try {
            Picasso.get()
                    .load(item.getStream_icon())
                    .error(R.drawable.icon_picture)
                    .into(iconLogo);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    // Options: 0 favourite, 1 search, 2 MX Player, 3 VLC, 4 record, 5 remove from recent.
    public void onOptionClicked(int position, DialogInterface dialog, int which) {
        switch (which) {
            case 0:
                setFavoris(position);
                break;
            case 1:
                showSearchDlg();
                break;
            // The player is released before the stream URL goes to the external app. If
            // startActivity throws, such as when that package is not installed, the store page for
            // the package is opened instead.
            case 3:
                playerFragment.releasePlayer();
                try {
                    Intent vlcIntent = new Intent(Intent.ACTION_VIEW);
                    vlcIntent.setPackage("org.videolan.vlc");
                    vlcIntent.setDataAndType(Uri.parse(channels.get(position).getUrl(
                            user)), "video/*");
                    startActivity(vlcIntent);
                } catch (Exception ex) {
                    Intent launchBrowser = new Intent(Intent.ACTION_VIEW);
                    launchBrowser.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    launchBrowser.setData(Uri.parse("market://details?id=org.videolan.vlc"));
                    startActivity(launchBrowser);
                }
                break;
            case 2:
                playerFragment.releasePlayer();
                try {
                    Intent mxIntent = new Intent(Intent.ACTION_VIEW);
                    mxIntent.setPackage("com.mxtech.videoplayer.ad");
                    mxIntent.setData(Uri.parse(channels.get(position).getUrl(
                            user)));
                    startActivity(mxIntent);
                } catch (Exception ex) {
                    Intent launchBrowser = new Intent(Intent.ACTION_VIEW);
                    launchBrowser.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    launchBrowser.setData(Uri.parse("market://details?id=com.mxtech.videoplayer.ad"));
                    startActivity(launchBrowser);
                }
                break;

            case 4:
                setRecord(position);
                break;
            case 5: {
                removeFromRecently(position);
            } break;

            default:
                break;
        }
        // Dismisses after every choice, including index values with no action.
        dialog.dismiss();
    }

    /**
     * Download callback for a recording: on completion it renames "<name>.temp" under path to its
     * final name and starts the upload through the activity, with the same folder check as
     * renameAndUpload. On error it only shows a toast.
     */
    public static class RecordListener implements OnDownloadListener {
        public final LiveChannelNewActivity activity;
        public final String path;
        public final String fileName;

        public RecordListener(LiveChannelNewActivity activity, String path, String fileName) {
            this.activity = activity;
            this.path = path;
            this.fileName = fileName;
        }

        @Override
        public void onDownloadComplete() {
            File inputFile = new File(this.path, this.fileName + ".temp");
            File outputFile = new File(this.path, this.fileName);
            // The nested static class can call the activity's private static isInsideFolder, so
            // both rename paths use the same check.
            if (!isInsideFolder(this.path, inputFile) || !isInsideFolder(this.path, outputFile)) {
                return;
            }
            inputFile.renameTo(outputFile);
            this.activity.uploadFile(outputFile, this.fileName);
        }

        @Override
        public void onError(com.downloader.Error error) {
            Toasty.error(this.activity, this.activity.getString(R.string.record_error)).show();
        }
    }
}
