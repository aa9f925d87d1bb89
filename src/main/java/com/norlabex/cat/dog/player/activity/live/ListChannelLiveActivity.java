/*
 * Shows the live channels of one category beside an embedded player, with an EPG panel, category
 * paging, a search overlay and a full-screen mode, all driven by remote keys and list clicks.
 * onCreate binds the views, reads preferences and the starting category from the intent, then
 * getLiveChannels fills channels and resumes the saved channel. Zapping goes through
 * playChannelByPosition, playNextChannel and playPrevChannel, which set lastPos, call playVideo
 * and start a one-second ticker that requests short EPG; onShortEpgReceived puts any listings in
 * whichever EPG list suits the current layout. The shared state is lastPos, selectedCategory and
 * channels, and which layout is showing is read from view visibility rather than from a flag. A
 * finished recording is renamed and uploaded over FTP on an io thread.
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
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.norlabex.cat.dog.player.R;
import com.norlabex.cat.dog.player.adapter.ChannelAdapter;
import com.norlabex.cat.dog.player.adapter.EpgAdapter;
import com.norlabex.cat.dog.player.adapter.SearchableAdapter;
import com.norlabex.cat.dog.player.apps.BaseActivity;
import com.norlabex.cat.dog.player.apps.MasterMindsApp;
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

import app.strings.Helpers;
import app.listeners.ListChannelNextCategoryClickListener;
import app.listeners.ChannelNameComparator;
import app.listeners.ErrorLogConsumer;
import app.listeners.ListChannelPrevCategoryClickListener;
import app.listeners.ListChannelReloadRunnable;
import app.listeners.ListChannelHideViewsRunnable;
import app.listeners.ListChannelFinishClickListener;
import app.listeners.ListChannelLongClickListener;
import app.listeners.ListChannelTouchListener;
import app.listeners.ListChannelItemLongClickListener;
import app.listeners.ListChannelBackClickListener;
import app.listeners.ListPrevCategoryClickListener;
import app.listeners.RecordStartClickListener;
import app.listeners.ListNextCategoryClickListener;
import app.listeners.DismissDialogClickListener;
import app.listeners.CodeCheckPlayClickListener;
import app.listeners.ListDismissClickListener;
import app.listeners.ListEpgClickListener;
import app.listeners.ListChannelsRefreshRunnable;
import app.listeners.ListFocusRunnable;

import com.downloader.OnDownloadListener;

import es.dmoral.toasty.Toasty;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.commons.net.ftp.FTP;
import org.apache.commons.net.ftp.FTPClient;

/*
 * Live channel list with player, EPG and category navigation.
 */
public class ListChannelLiveActivity extends BaseActivity  {

    /**
     * Profile loaded from preferences in onCreate; it is passed to getUrl to build stream URLs and
     * to getShortEpg, and its user id names the FTP folder that uploads go to.
     */
    public User user = new User();

    /**
     * Filled from MasterMindsApp in onCreate; selectedCategory is an index into this list, not a
     * category id.
     */
    public List<LiveCategory> categories = new ArrayList<>();

    /**
     * Placed into R.id.frameLayout by loadFragment; it is released in onPause or onStop depending
     * on the SDK level.
     */
    public ExtendExoplayerFragment playerFragment = new ExtendExoplayerFragment();
    /**
     * Holds whichever of the PIN dialog or the record dialog was created last; both dialogs also
     * reuse the saveButton and cancelButton fields.
     */
    public AlertDialog alertDialog;

    public ImageView screenLogoView;
    /**
     * Collects the digits typed on the remote while the list is hidden, until Enter plays that
     * channel number; most layout changes clear it.
     */
    public TextView numberInput;


    /**
     * Padding 3 in the split layout and 0 in full screen.
     */
    public LinearLayout fullContainer;
    /**
     * Banner over the video that shows logo, name, category and EPG after a zap; footerHideTask
     * hides it after DELAY_SHOW_FOOTER.
     */
    public LinearLayout screenEpgLayout;


    public TextView fileNameView;
    public TextView timeView;

    public ImageView iconLogoView;
    public TextView screenTitleView;
    public TextView bouquetTitleView;

    public TextView categoryTitleView;
    public TextView categoriesTitleView;

    public LinearLayout transparentLayout;
    public LinearLayout headerLayout;
    public LinearLayout epgLayout;
    public LinearLayout channelLayout;
    /**
     * Weight 6 in the split layout and 10 in full screen, set through setLayoutWeight.
     */
    public LinearLayout videoLayout;

    /**
     * The search overlay is this bar, searchEdit and searchListView; every path in this class
     * shows or hides the three together.
     */
    public LinearLayout categoriesLayout;
    public SearchableAdapter searchAdapter;
    public ListView searchListView;
    public AppCompatImageView categoryBackButton;
    public AppCompatImageView categoryForwardButton;

    public EditText searchEdit;
    /**
     * Filled from preferences just before the PIN dialog opens.
     */
    public String pinCode = "";

    public ListView channelListView;
    public ListView epgListView;

    public ListView epgScreenListView;

    public ImageView categoryLeftButton;
    public ImageView categoryRightButton;
    public EditText pinEdit;


    public Button saveButton;
    public Button cancelButton;

    /**
     * Channels of the current category; both adapters show it and lastPos indexes it. It is
     * replaced, not cleared, when the category or the recent list changes.
     */
    public List<Channel> channels = new ArrayList<>();
    /**
     * Result of the last searchChannels call; with an empty key it is the channels list itself.
     */
    public List<Channel> filteredChannels = new ArrayList<>();

    /**
     * Category ids whose channels ask for the PIN in playVideo.
     */
    public List<Integer> lockedCategoryIds = new ArrayList<>();

    public EpgAdapter epgAdapter;
    public ChannelAdapter channelAdapter;

    public SharedPreferenceHelper preferenceHelper;
    /**
     * Index into channels of the playing or chosen row; -1 means no row is chosen.
     */
    public int lastPos = -1;
    /**
     * Last clicked or highlighted row of the channel list.
     */
    private int current_pos = 0;
    /**
     * Index into categories; -1 only until onCreate reads the intent extra.
     */
    public int selectedCategory = -1;
    /**
     * Both delays are in milliseconds: the banner stays 6 seconds, and a category change reloads
     * the list 1 second after the press.
     */
    public int DELAY_SHOW_FOOTER = 6000;
    public int DELAY_CHANGE_CHANNEL = 1000;

    /**
     * Shared by the EPG tickers and the banner hide task, so removeCallbacks here can cancel what
     * the others posted.
     */
    public Handler handler = new Handler();
    /**
     * Read from the intent in onCreate and reset to false right after use; onItemSelected reads it
     * to decide whether to start the name marquee.
     */
    public boolean fullScreen = false;




    /**
     * Read from preferences; it styles the activity and the dialogs' inputs.
     */
    public Configuration configuration;



    /**
     * Must run after setContentView, since every field here comes from findViewById. searchAdapter
     * starts empty and gets its list in getLiveChannels.
     */
    public void bindView() {

        fullContainer = findViewById(R.id.fullContainer);
        numberInput = findViewById(R.id.edtNumber);

        iconLogoView = findViewById(R.id.iconLogo);

        epgListView = findViewById(R.id.rvEpgChannel);
        epgScreenListView = findViewById(R.id.rvEpgChannelScreen);
        screenEpgLayout = findViewById(R.id.linEpgChannelScreen);

        screenTitleView = findViewById(R.id.txtTitleChannelScreen);
        bouquetTitleView = findViewById(R.id.txtTitleBouquetScreen);
        screenLogoView = findViewById(R.id.imgLogoScreen);

        transparentLayout = findViewById(R.id.linearTransp);
        headerLayout = findViewById(R.id.linHeader);

        channelLayout = findViewById(R.id.linChannel);
        channelListView = findViewById(R.id.rvChannel);


        videoLayout = findViewById(R.id.linVideo);

        epgLayout = findViewById(R.id.linEpg);
        epgLayout.setOnClickListener(new ListEpgClickListener(this));

        categoryTitleView = findViewById(R.id.txtTitleCactegory);
        LinearLayout linCategory = findViewById(R.id.linCategory);

        categoryLeftButton = findViewById(R.id.btnCategoryLeft);
        categoryRightButton = findViewById(R.id.btnCategoryRight);


        // Categories Layout (QuickSelect Category Bar)
        categoriesLayout = findViewById(R.id.ll_categories_view);
        categoryBackButton = findViewById(R.id.btn_category_back);
        categoryForwardButton = findViewById(R.id.btn_category_fwd);
        categoryForwardButton.setOnClickListener(new ListNextCategoryClickListener(this));
        categoryBackButton.setOnClickListener(new ListChannelPrevCategoryClickListener(this));
        categoriesTitleView = findViewById(R.id.tv_categories_view);


        //Search
        searchEdit = findViewById(R.id.et_search);

        // Channel List (Quick Select Channel View)
        searchListView = findViewById(R.id.lv_ch);

        // Channel Adapter
        searchAdapter = new SearchableAdapter(this, new ArrayList<Channel>());
    }

    /**
     * Most keys are acted on only on release (ACTION_UP). While the channel list is
     * visible, only LEFT and BACK are handled on other actions. Any exception is swallowed and the
     * event goes to super.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        try {
            if (event.getAction() == KeyEvent.ACTION_UP) {
                // A hidden channel list means full screen, so this branch handles keys while the
                // video fills the screen.
                if (this.channelLayout.getVisibility() != View.VISIBLE) {
                    // With the list hidden, channel up/down and D-pad up/down zap, but not while
                    // the search list is open.
                    if (event.getKeyCode() == KeyEvent.KEYCODE_CHANNEL_UP || event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP) {
                        if (this.searchListView.getVisibility() == View.GONE) {
                            playNextChannel();
                        }

                    } else if (event.getKeyCode() == KeyEvent.KEYCODE_CHANNEL_DOWN || event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN) {
                        if (this.searchListView.getVisibility() == View.GONE) {
                            playPrevChannel();
                        }
                    } else {
                        // Digits only build up a channel number; returning false skips super, so
                        // no view also receives the key.
                        if (event.getKeyCode() >= KeyEvent.KEYCODE_0 && event.getKeyCode() <= KeyEvent.KEYCODE_9) {
                            switch (event.getKeyCode()) {
                                case KeyEvent.KEYCODE_0:
                                    numberInput.append("0");
                                    break;
                                case KeyEvent.KEYCODE_1:
                                    numberInput.append("1");
                                    break;
                                case KeyEvent.KEYCODE_2:
                                    numberInput.append("2");
                                    break;
                                case KeyEvent.KEYCODE_3:
                                    numberInput.append("3");
                                    break;
                                case KeyEvent.KEYCODE_4:
                                    numberInput.append("4");
                                    break;
                                case KeyEvent.KEYCODE_5:
                                    numberInput.append("5");
                                    break;
                                case KeyEvent.KEYCODE_6:
                                    numberInput.append("6");
                                    break;
                                case KeyEvent.KEYCODE_7:
                                    numberInput.append("7");
                                    break;
                                case KeyEvent.KEYCODE_8:
                                    numberInput.append("8");
                                    break;
                                case KeyEvent.KEYCODE_9:
                                    numberInput.append("9");
                                    break;
                                default:
                                    break;
                            }
                            return false;
                        } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_CENTER
                                || event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                            if (numberInput.getText().length() > 0) {
                                try {
                                    // The typed number is 1-based: "12" becomes index 11 and plays
                                    // only if channels has at least 12 rows; "0" gives -1 and is
                                    // ignored.
                                    int num = Integer.valueOf(numberInput.getText().toString()) - 1;
                                    if (num >= 0 && num <= (channels.size() - 1)) {
                                        playChannelByPosition(num, false);
                                    }
                                } catch (NumberFormatException e) {
                                    e.printStackTrace();
                                }

                                // Cleared whether or not a channel played, so a bad number does
                                // not linger.
                                numberInput.setText("");
                                return false;
                            }
                        } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT) {
                            // Left and right page through categories only while the search overlay
                            // is open.
                            if (this.searchListView.getVisibility() == View.VISIBLE) {
                                prevCategoryLive();
                            }
                        } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT) {
                            if (this.searchListView.getVisibility() == View.VISIBLE) {
                                nextCategoryLive();
                            }
                        } else if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
                            // Back first hides an open banner and consumes the key; otherwise the
                            // key reaches super, whose back handling ends in onBackPressed.
                            if (this.screenEpgLayout.getVisibility() == View.VISIBLE) {
                                this.screenEpgLayout.setVisibility(View.GONE);
                                return true;
                            }
                        }
                    }

                } else if (event.getKeyCode() == KeyEvent.KEYCODE_CHANNEL_UP || event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP) {
                    updateTimer();
                    return false;
                } else if (event.getKeyCode() == KeyEvent.KEYCODE_CHANNEL_DOWN || event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN) {
                    updateTimer();
                    return false;
                } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT) {
                    return false;
                } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT) {
                    return false;
                }
            } else if (this.channelLayout.getVisibility() == View.VISIBLE) {
                if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT) {
                    if (this.channelListView.hasFocus()) {
                        // Left from the list moves focus to the category title instead of leaving
                        // it to default focus search.
                        this.categoryTitleView.requestFocus();
                        return true;
                    }
                } else if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
                    // Back on press closes the activity; super still gets the event afterwards.
                    finish();
                }
            }

        } catch (Exception e) {

        }

        return super.dispatchKeyEvent(event);
    }

    public void focusChannelInListView() {
        // Focus is requested 500 ms later through a new Handler rather than at once.
        Handler handler = new Handler();
        handler.postDelayed(new ListFocusRunnable(this), 500);
    }

    /**
     * Loads the channels of the selected category into both lists. With restoreSaved true it
     * restores the channel saved in preferences. With it false it drops any saved position and
     * plays nothing.
     */
    public void getLiveChannels(Boolean restoreSaved) {

        // Channel saved by playVideo on the last play; null when nothing was saved.
        SelectedChannel selectedChannel = preferenceHelper.getSharedPreferenceSelectedChannel();

        int pos= -1;

        try {

            if (restoreSaved) {
                // An empty saved URL counts as nothing saved; a null URL throws, and the catch
                // below resets both positions.
                if (selectedChannel == null || selectedChannel.getUrl().length() <= 0) {
                    lastPos = -1;


                } else {
                    pos = selectedChannel.getPosChannel();



                }
            } else {

                lastPos = -1;

                pos = -1;
            }
        } catch (Exception e) {

            lastPos = -1;
            pos = -1;
        }

        // The pseudo-categories are favourites, all live channels sorted by name, and recently
        // watched. Any other id loads that category's channels.
        if(categories.get(selectedCategory).getCategory_id()==MasterMindsApp.FAVORITE_CATEGORY_ID){

            // Pseudo-category lists come from MasterMindsApp, so favourites and recent reflect its
            // current flags.
            channels=MasterMindsApp.getFavChannels();

        }else if(categories.get(selectedCategory).getCategory_id()==MasterMindsApp.ALL_CATEGORY_ID){

            channels=MasterMindsApp.getLiveChannels();

            // Sorts in place the list that getLiveChannels returned.
            Collections.sort(channels, ChannelNameComparator.INSTANCE);


        }else if(categories.get(selectedCategory).getCategory_id()==MasterMindsApp.RECENT_CATEGORY_ID){

            channels=MasterMindsApp.getRecentChannels();

        }  else{
            channels=MasterMindsApp.getChannelsByCategory(categories.get(selectedCategory).getCategory_id());

        }


        // A new adapter is made on every call, so row views are rebuilt for the new list.
        channelAdapter = new ChannelAdapter(this, R.layout.row_channnel, channels);

        channelListView.setAdapter(channelAdapter);

        // The saved row is only meaningful in the category it was saved from. It is selected
        // after the adapter is set, which would reset the selection.
        if (selectedChannel != null && selectedCategory == selectedChannel.getPosCategoryLive()) {

            if(pos!=-1){

                lastPos = pos;

                channelListView.setSelection(lastPos);
            }

        }


        // The search overlay starts with the same list object, unfiltered.
        searchAdapter.setChannelList(channels);

        searchListView.setAdapter(searchAdapter);

        // With no restored row, the search list starts at its top row and takes focus.
        if(lastPos==-1){
            searchListView.setSelection(0);
            searchListView.requestFocus();

        }

        if (restoreSaved) {
            // Nothing saved: the first row plays with skipBanner true, so no banner appears.
            // Something saved: its URL, stream id and logo are played straight from preferences.
            if (selectedChannel == null) {
                lastPos=0;
                playChannelByPosition(0,true);
            } else {
                playCurrentChannel(selectedChannel.getUrl(), selectedChannel.getStream_id(), selectedChannel.getLogo());
            }

        } else {

            // A category change only refocuses the list; lastPos was reset above, so the guarded
            // play below does not run.
            focusChannelInListView();

            try {


                if (lastPos != -1)
                    playChannelByPosition(lastPos,false);
            } catch (Exception e) {

                e.printStackTrace();
            }

        }

    }

    public void nextCategoryLive() {
        try {
            // Stops at the last category instead of wrapping; titles change at once, and the list
            // reloads DELAY_CHANGE_CHANNEL ms later through a posted task.
            if (selectedCategory < categories.size()-1) {
                selectedCategory++;
                categoryTitleView.setText(categories.get(selectedCategory).getCategory_name());
                categoriesTitleView.setText(categories.get(selectedCategory).getCategory_name());

                Handler handler = new Handler();
                handler.postDelayed(new ListChannelsRefreshRunnable(this), DELAY_CHANGE_CHANNEL);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        // Three states: list visible closes the activity, search overlay open hides the overlay,
        // and full screen returns to the split layout with the list focused.
        if (this.channelLayout.getVisibility() == View.VISIBLE) {
            finish();
        } else if (this.searchListView.getVisibility() == View.VISIBLE) {
            searchListView.setVisibility(View.GONE);
            searchEdit.setVisibility(View.GONE);
            categoriesLayout.setVisibility(View.GONE);

        } else {
            this.numberInput.setText("");
            this.channelLayout.setVisibility(View.VISIBLE);
            this.headerLayout.setVisibility(View.VISIBLE);
            this.epgLayout.setVisibility(View.VISIBLE);
            focusChannelInListView();
            setLayoutWeight(this.videoLayout, 6);
            this.fullContainer.setPadding(3, 3, 3, 3);
        }
    }

    /**
     * Lets onResume skip its replay on the resume that directly follows onCreate.
     */
    public boolean firstResume = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Full-screen and keep-screen-on flags are set on the window before the layout is
        // inflated.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_list_channel_live);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.flags = params.flags | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
        getWindow().setAttributes(params);

        bindView();

        preferenceHelper = new SharedPreferenceHelper(this);
        user=preferenceHelper.getSharedPreferenceUser();
        configuration=preferenceHelper.getConfiguration();

        configuration.setupBackgroundActivity(this);
        configuration.setUpIconActivity(this);

        // Locked category ids are read before any channel plays, since playVideo checks them.
        lockedCategoryIds = preferenceHelper.getSharedPreferenceLockedLiveCategories();

        // category_pos is an index into categories and defaults to 0; is_full asks to open
        // straight into full screen.
        selectedCategory = getIntent().getIntExtra("category_pos", 0);
        fullScreen = getIntent().getBooleanExtra("is_full", false);

        categories=MasterMindsApp.getLiveCategories();

        // With no categories it returns before the player fragment is loaded and before any list
        // listener is set.
        if(categories.size()==0)
            return;

        this.categoryTitleView.setText(categories.get(selectedCategory).getCategory_name());
        this.categoriesTitleView.setText(categories.get(selectedCategory).getCategory_name());


        // The player fragment is committed before getLiveChannels starts playback.
        loadFragment(playerFragment);


        if (fullScreen) {
            // The flag is reset before the channels load, then the list, header and EPG panel are
            // hidden and the video gets weight 10 with no padding.
            fullScreen = false;
            getLiveChannels(true);
            this.channelLayout.setVisibility(View.GONE);
            this.headerLayout.setVisibility(View.GONE);
            this.epgLayout.setVisibility(View.GONE);
            setLayoutWeight(this.videoLayout, 10);
            this.fullContainer.setPadding(0, 0, 0, 0);
            this.numberInput.setText("");
            this.transparentLayout.requestFocus();
        } else {
            getLiveChannels(true);
            // Single choice mode with focusable items keeps one row checked in the list.
            channelListView.setItemsCanFocus(true);
            channelListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        }

        searchListView.setVisibility(View.GONE);
        searchEdit.setVisibility(View.GONE);
        categoriesLayout.setVisibility(View.GONE);

        // A click on a new row plays it in the split layout; a second click on the row already
        // playing (lastPos equals pos) switches to full screen. For example, tapping row 4 plays
        // it, and tapping row 4 again hides the list.
        channelListView.setOnItemClickListener((adapterView, view, pos, l) -> {
            current_pos = pos;
            if (lastPos != pos) {
                lastPos = pos;
                // Marks the channel as recently watched before playing it.
                setRecentChannels(pos);
                playVideo(channels.get(pos));
                channelAdapter.notifyDataSetChanged();
                getShortEpg(user, channels.get(pos).getStream_id() + "");

                setLayoutWeight(videoLayout, 6);
                fullContainer.setPadding(3, 3, 3, 3);
                numberInput.setText("");
            } else {
                numberInput.setText("");
                fullContainer.setPadding(0, 0, 0, 0);
                setLayoutWeight(videoLayout, 10);
                channelLayout.setVisibility(View.GONE);
                headerLayout.setVisibility(View.GONE);
                epgLayout.setVisibility(View.GONE);

            }
        });


        channelListView.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> av, View v, int pos, long id) {
                // Tracks the highlighted row; the channel name's TextView is set selected so it
                // can marquee.
                current_pos = pos;
                if (!fullScreen)
                    v.findViewById(R.id.txtName).setSelected(true);
            }

            @Override
            public void onNothingSelected(AdapterView<?> av) {

            }
        });


        channelListView.setOnItemLongClickListener(new ListChannelItemLongClickListener(this));

        // Plays the tapped search result and closes the overlay in full screen.
        searchListView.setOnItemClickListener((adapterView, v, pos, l) -> {
            v.setSelected(true);
            List<Channel> searched = searchAdapter.getFilteredData();
            if (searched != null) {
                searchListView.setVisibility(View.GONE);
                searchEdit.setVisibility(View.GONE);
                categoriesLayout.setVisibility(View.GONE);

                // lastPos is set before playVideo so the saved position is the row in channels;
                // indexOf gives -1 when the result is not in channels.
                lastPos = channels.indexOf(searched.get(pos));
                channelAdapter.notifyDataSetChanged();
                playVideo(searched.get(pos));
                getShortEpg(user, searched.get(pos).getStream_id() + "");
                setIconLogo(searched.get(pos));
                setLayoutWeight(videoLayout, 10);
                fullContainer.setPadding(0, 0, 0, 0);
                numberInput.setText("");
            }

        });

        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Every edit refilters the search list and keeps focus in the search field.
                if (searchAdapter != null) {
                    Log.e("key", searchEdit.getText().toString());
                    searchChannels(searchEdit.getText().toString());
                    searchEdit.requestFocus();
                }
            }
        });


        transparentLayout.setOnClickListener(new ListChannelBackClickListener(this));
        transparentLayout.setOnLongClickListener(new ListChannelLongClickListener(this));

        categoryLeftButton.setOnClickListener(new ListPrevCategoryClickListener(this));
        categoryTitleView.setOnClickListener(new ListChannelFinishClickListener(this));
        categoryRightButton.setOnClickListener(new ListChannelNextCategoryClickListener(this));

        // Created once here and reused by showBannerFooterScreenDelay, which reposts it on every
        // banner.
        footerHideTask = new ListChannelHideViewsRunnable(this);

        Utils.FullScreenCall(this);
    }

    /**
     * Tries three ways in turn: File.delete, delete through the canonical path, then
     * Context.deleteFile by name, which works on the app's private files directory. Errors are
     * ignored.
     */
    private void deleteFile(File file){
        try {
            file.delete();
            if (file.exists()) {
                file.getCanonicalFile().delete();
                if (file.exists()) {
                    getApplicationContext().deleteFile(file.getName());
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Clears the channel's selected flag, reloads the recent list and hands the new list to
     * channelAdapter.
     */
    private void removeFromRecently(int position) {
        MasterMindsApp.setChannelSelected(channels.get(position).getStream_id(), false);
        channels = MasterMindsApp.getRecentChannels();
        channelAdapter.setChannelList(channels);
    }

    private void searchChannels(String key) {

        // Case-insensitive substring match on channel names: key "new" matches "News 24". A null
        // or empty key shows the full list.
        if (key != null && !key.isEmpty()) {
            filteredChannels = new ArrayList<>();
            for (int i = 0; i < channels.size(); i++) {
                Channel ch = channels.get(i);
                if (ch.getName().toLowerCase().contains(key.toLowerCase())) {
                    filteredChannels.add(ch);
                }
            }
        } else {
            filteredChannels = new ArrayList<>();
            filteredChannels = channels;
        }

        searchAdapter.setChannelList(filteredChannels);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Disposing drops a pending upload result, so its toast and the file deletion do not run.
        if (bookSubscription != null && !bookSubscription.isDisposed()) {
            bookSubscription.dispose();
        }
    }

    private void loadFragment(Fragment fragment) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // replace puts the fragment into R.id.frameLayout in place of anything there; commit runs
        // the change later, not synchronously.
        transaction.replace(R.id.frameLayout, fragment);
        transaction.commit();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Up to API 23 the player is released in onPause; from API 24, where multi-window keeps a
        // paused activity visible, onStop releases it instead.
        if (Util.SDK_INT <= 23) {
            this.playerFragment.releasePlayer();

        }

        // Also disposes any upload subscription, the same as onStop and onDestroy.
        if (bookSubscription != null && !bookSubscription.isDisposed())
            bookSubscription.dispose();

    }

    @Override
    public void onResume() {
        super.onResume();
        // Full-screen mode is applied again, since leaving and coming back can restore the system
        // bars.
        Utils.FullScreenCall(this);
        // The first resume follows onCreate, which has already started playback. Later resumes
        // replay lastPos without the banner, or the saved channel when no row is chosen.
        if (firstResume) {
            firstResume = false;
        } else if (lastPos == -1) {
            getLiveChannels(true);
        } else {
            playChannelByPosition(lastPos, true);
            channelListView.requestFocus();
        }

    }

    @Override
    public void onStop() {
        super.onStop();

        // API 24 and up release the player here, matching the check in onPause.
        if (Util.SDK_INT > 23) {
            this.playerFragment.releasePlayer();
        }

        if (bookSubscription != null && !bookSubscription.isDisposed())
            bookSubscription.dispose();
    }

    /**
     * skipBanner true skips the banner. Any failure, such as an out-of-range pos or an empty list,
     * is only logged.
     */
    public void playChannelByPosition(int pos, boolean skipBanner) {
        try {
            // lastPos is set before playVideo so the saved SelectedChannel carries the new row.
            // The old epgTicker is removed before nextTimer replaces the field, otherwise its
            // pending post could not be cancelled.
            lastPos = pos;
            playVideo(channels.get(lastPos));
            channelAdapter.notifyDataSetChanged();
            handler.removeCallbacks(epgTicker);

            nextTimer();
            if (!skipBanner) {
                showBannerFooterScreenDelay(channels.get(lastPos));
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Only the latest upload's subscription is kept; a new upload overwrites the reference.
     */
    private Disposable bookSubscription;

    /**
     * Plays a URL directly and requests EPG for id, without touching lastPos, preferences or the
     * locked-category check; getLiveChannels uses it to resume the saved channel.
     */
    public void playCurrentChannel(String url, int id, String logo) {
        try {
            this.playerFragment.play(url);
            getShortEpg(user, "" + id);
            try {
                Picasso.get().load(logo).error(R.drawable.icon_picture).into(this.iconLogoView);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {

            e.printStackTrace();
        }

    }

    public void playNextChannel() {
        try {
            // Wraps at the end: with 5 channels, lastPos 4 goes to 0, and -1 also goes to 0. An
            // empty list throws inside and is only logged.
            if (lastPos < channels.size() - 1) {
                lastPos++;

            } else {
                lastPos = 0;
            }
            playVideo(channels.get(lastPos));
            channelAdapter.notifyDataSetChanged();
            handler.removeCallbacks(epgTicker);

            nextTimer();
            showBannerFooterScreenDelay(channels.get(lastPos));
        } catch (Exception e) {

            e.printStackTrace();
        }
    }

    public void playPrevChannel() {

        try {
            // Wraps at the start: lastPos 0 goes to channels.size() - 1. With an empty list that
            // is -1, channels.get throws, and the catch logs it.
            if (lastPos > 0) {
                lastPos--;
            } else {
                lastPos = channels.size() - 1;
            }
            playVideo(channels.get(lastPos));
            channelAdapter.notifyDataSetChanged();
            handler.removeCallbacks(epgTicker);

            nextTimer();
            showBannerFooterScreenDelay(channels.get(lastPos));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void playVideo(Channel result) {


        // The PIN check applies only while selectedCategory is below 3 and the channel's category
        // id is locked; then only the dialog opens, and nothing plays or is saved.
        if (selectedCategory < 3 && this.lockedCategoryIds.contains(result.getCategory_id())) {
            showAlertPinCodeAuthentication(result);
        } else {



            this.playerFragment.play( result.getUrl(user));

            // Saves URL, lastPos, selectedCategory, icon and stream id; getLiveChannels reads
            // these back when it restores the channel.
            preferenceHelper.setSharedPreferenceSelectedChannel(
                    new SelectedChannel(
                            result.getUrl(user), lastPos,
                            selectedCategory,
                            result.getStream_icon(),
                            result.getStream_id()));

            setIconLogo(result);
        }


    }

    public void prevCategoryLive() {
        try {

            if (selectedCategory > 0) {
                selectedCategory--;
                categoryTitleView.setText(categories.get(selectedCategory).getCategory_name());
                categoriesTitleView.setText(categories.get(selectedCategory).getCategory_name());
                Handler handler = new Handler();
                handler.postDelayed(new ListChannelReloadRunnable(this), DELAY_CHANGE_CHANNEL);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * itemPos: 0 toggles favourite, 1 opens search, 2 and 3 hand the stream to an external player,
     * 4 opens the record dialog, 5 removes from recent. The dialog is dismissed after every case.
     */
    public void onOptionSelected(int position, DialogInterface dialog, int itemPos) {
        // position is a row in channels; an itemPos outside 0 to 5 only dismisses the dialog.
        switch (itemPos) {
            case 0:
                setFavoris(position);
                break;
            case 1:
                showSearchDlg();
                break;
            case 2:
                // The embedded player is released before the stream is handed to an external
                // player package.
                this.playerFragment.releasePlayer();
                try {
                    Intent mxIntent = new Intent(Intent.ACTION_VIEW);
                    mxIntent.setPackage("com.mxtech.videoplayer.ad");
                    mxIntent.setData(Uri.parse(channels.get(position).getUrl(user)));
                    startActivity(mxIntent);
                    break;
                } catch (Exception e) {
                    // If starting the external app throws, for example because it is not
                    // installed, the market details page for that package opens in a new task
                    // instead.
                    Intent marketIntent = Helpers.newIntentWithFlags(Intent.ACTION_VIEW, Intent.FLAG_ACTIVITY_NEW_TASK);
                    marketIntent.setData(Uri.parse("market://details?id=com.mxtech.videoplayer.ad"));
                    startActivity(marketIntent);
                    break;
                }
            case 3:
                this.playerFragment.releasePlayer();
                try {
                    Intent vlcIntent = new Intent(Intent.ACTION_VIEW);
                    vlcIntent.setPackage("org.videolan.vlc");
                    vlcIntent.setDataAndType(Uri.parse(channels.get(position).getUrl(user)), "video/*");
                    startActivity(vlcIntent);
                    break;
                } catch (Exception e) {
                    Intent marketIntent = Helpers.newIntentWithFlags(Intent.ACTION_VIEW, Intent.FLAG_ACTIVITY_NEW_TASK);
                    marketIntent.setData(Uri.parse("market://details?id=org.videolan.vlc"));
                    startActivity(marketIntent);
                    break;
                }
            case 4:
                setRecord(position);
                break;
            case 5:
                // Last case, so no break is needed before the dismiss below.
                removeFromRecently(position);
        }
        dialog.dismiss();
    }

    public void setFavoris(int pos) {

        // Toggles on the channel's current flag, then stores the full list of favourite names in
        // preferences so the change persists.
        if (!channels.get(pos).isIs_favorite()) {
            MasterMindsApp.setChannelFavorite(channels.get(pos).getStream_id(), true);
            Toasty.success(this, channels.get(pos).getName() +
                    getString(R.string.is_added_to_fav), Toast.LENGTH_SHORT, true).show();
        } else {
            MasterMindsApp.setChannelFavorite(channels.get(pos).getStream_id(), false);
            Toasty.info(this, channels.get(pos).getName() +
                    getString(R.string.is_removed_from_fav), Toast.LENGTH_SHORT, true).show();
        }

        this.preferenceHelper.setSharedPreferenceLiveFavorite(MasterMindsApp.getFavChannelNames());

        channelAdapter.notifyDataSetChanged();

    }

    public void setIconLogo(Channel channel) {
        try {
            // A failed icon load shows icon_picture.
            Picasso.get().load(channel.getStream_icon()).error(R.drawable.icon_picture).into(iconLogoView);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setRecentChannels(int pos) {
        // Marks the channel as selected in MasterMindsApp; removeFromRecently clears the same
        // flag.
        MasterMindsApp.setChannelSelected(channels.get(pos).getStream_id(), true);
    }

    public static void setLayoutWeight(View view, float weight) {
        // The view's parent must be a LinearLayout, or this cast throws; requestLayout applies the
        // new weight.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) view.getLayoutParams();
        params.weight = weight;
        view.requestLayout();
    }

    private void showAlertPinCodeAuthentication(Channel channel) {

        // The stored PIN is kept in pinCode before the dialog opens; the dialog cannot be
        // cancelled, so only its buttons close it.
        this.pinCode = this.preferenceHelper.getSharedPreferencePinCode();
        AlertDialog.Builder alert = new AlertDialog.Builder(this);
        View dialogView = getLayoutInflater().inflate(R.layout.alert_pin_code_authentification, null);
        alert.setView(dialogView);

        View lin = dialogView.findViewById(R.id.linAlertCodePin);
        this.pinEdit = (EditText) Helpers.applyBackgroundAndFindView(configuration, lin, dialogView, R.id.edtPin);
        // mutate gives this field its own background drawable, so the grey tint does not reach
        // other views that share it.
        this.pinEdit.getBackground().mutate().setColorFilter(getResources().getColor(R.color.grey), PorterDuff.Mode.SRC_ATOP);

        this.cancelButton = dialogView.findViewById(R.id.btnCancel);
        this.saveButton = dialogView.findViewById(R.id.btnSave);

        this.saveButton.setOnClickListener(new CodeCheckPlayClickListener(this,channel));
        this.cancelButton.setOnClickListener(new DismissDialogClickListener(this));

        this.alertDialog = alert.create();
        this.alertDialog.setCancelable(false);
        this.alertDialog.show();

    }

    public boolean uploadToFtp(File file, String name) {


        // Host and credentials come from preferences on every call.
        String server = this.preferenceHelper.getSharedPreferenceFtpHost();
        String username = this.preferenceHelper.getSharedPreferenceFtpUser();
        String password = this.preferenceHelper.getSharedPreferenceFtpPass();


        FTPClient ftp = null;
        try {
            // Network calls block, so this must run off the main thread; uploadFile runs it on
            // Schedulers.io.
            ftp = new FTPClient();
            ftp.connect(server);
            if (ftp.login(username, password)) {
                // Passive mode lets the client open the data connection, and binary type sends the
                // bytes without line-ending changes.
                ftp.enterLocalPassiveMode();
                ftp.setFileType(FTP.BINARY_FILE_TYPE);
                // Uses a per-user folder /<userId>; if entering it fails, the folder is created
                // and entered.
                if (!ftp.changeWorkingDirectory("/" + user.getUserId())) {
                    ftp.makeDirectory("/" + user.getUserId());
                    ftp.changeWorkingDirectory("/" + user.getUserId());
                }
                try (InputStream inputStream = new FileInputStream(file)) {
                    // The result is storeFile's success flag; a failed login, or any exception,
                    // ends in false.
                    boolean result = ftp.storeFile("/" + user.getUserId() + "/" + name, inputStream);
                    ftp.logout();
                    return result;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Disconnects on every path, including the early return.
            try {
                ftp.disconnect();
            } catch (IOException ioe) {
                ioe.printStackTrace();
            }
        }

        return false;
    }

    private void uploadFile(File file, String name) {

        // The upload runs on an io thread and its boolean comes back on the main thread; errors
        // pass through ErrorLogConsumer.
        bookSubscription = Observable.fromCallable(() ->
                uploadToFtp(file, name)
        )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnError(ErrorLogConsumer.INSTANCE)
                .subscribe(result -> {
                    // Only a successful upload shows the toast and deletes the local file; on
                    // failure the file stays.
                    if (result) {
                        Toasty.info(this, getString(R.string.record_finish)).show();
                        deleteFile(file);
                    }
                });
    }

    public void renameAndUpload(String dir, String name) {
        // The recording is written under name plus ".temp"; it is renamed to name before upload,
        // so "news.ts.temp" becomes "news.ts".
        File tempFile = new File(dir, Helpers.concatStrings(name, ".temp"));
        File file = new File(dir, name);
        tempFile.renameTo(file);
        uploadFile(file, name);
    }

    /**
     * The file name field is prefilled with the channel name at position.
     */
    public void setRecord(int position) {
        // The record dialog reuses the alertDialog, saveButton and cancelButton fields that the
        // PIN dialog uses, so only one of them can be tracked at a time.
        AlertDialog.Builder alert = new AlertDialog.Builder(this);

        View dialogView = getLayoutInflater().inflate(R.layout.alert_record, null);
        alert.setView(dialogView);

        View lin = dialogView.findViewById(R.id.linAlertCodePin);
        this.fileNameView = (TextView) Helpers.applyBackgroundAndFindView(configuration, lin, dialogView, R.id.edtFileName);
        this.fileNameView.getBackground().mutate().setColorFilter(getResources().getColor(R.color.grey), PorterDuff.Mode.SRC_ATOP);

        this.timeView = dialogView.findViewById(R.id.edtTime);
        this.timeView.getBackground().mutate().setColorFilter(getResources().getColor(R.color.grey), PorterDuff.Mode.SRC_ATOP);

        this.cancelButton = dialogView.findViewById(R.id.btnCancel);
        this.saveButton = dialogView.findViewById(R.id.btnSave);

        this.saveButton.setOnClickListener(new RecordStartClickListener(this,position));
        this.cancelButton.setOnClickListener(new ListDismissClickListener(this));

        this.alertDialog = alert.create();
        this.alertDialog.setCancelable(false);
        // The dialog cannot be cancelled, so only its buttons close it.
        this.fileNameView.setText(channels.get(position).getName());

        this.alertDialog.show();


    }

    /**
     * Delayed EPG fetch for the playing channel, cancelled and recreated on every zap.
     */
    public Runnable epgTicker;
    public int epgCountdown;

    private void nextTimer() {


        // With the count at 1 the first run only posts itself one second ahead and drops the count
        // to 0; that second run requests EPG for channels[lastPos]. So EPG loads one second after
        // a zap, and a new zap within that second cancels the pending one.
        epgCountdown = 1;
        epgTicker = () -> {
            if (epgCountdown < 1) {
                getShortEpg(user, channels.get(lastPos).getStream_id() + "");
            } else {
                runNextTimeTicker();
            }
        };
        epgTicker.run();
    }

    private void runNextTimeTicker() {
        epgCountdown--;
        // postAtTime uses the uptime clock, so the tick is due 1000 ms from now.
        long nextTick = SystemClock.uptimeMillis() + 1000;
        handler.postAtTime(epgTicker, nextTick);
    }

    /**
     * Same one-second delay as epgTicker, but for the row highlighted in the list rather than
     * lastPos.
     */
    public Runnable channelTicker;
    public int channelCountdown;

    private void startTimer() {



        channelCountdown = 1;
        channelTicker = () -> {
            if (channelCountdown < 1) {
                // Reads the list's selected position when the tick fires, after the last key
                // press.
                getShortEpg(user, channels.get(channelListView.getSelectedItemPosition()).getStream_id() + "");
            } else {
                runNextTicker();
            }
        };
        channelTicker.run();
    }


    private void runNextTicker() {
        channelCountdown--;
        long nextTick = SystemClock.uptimeMillis() + 1000;
        handler.postAtTime(channelTicker, nextTick);
    }


    private void updateTimer() {
        // Removing the pending tick before restarting means quick repeated presses delay the fetch
        // instead of queueing one per press.
        handler.removeCallbacks(channelTicker);
        startTimer();
    }

    /**
     * When the channel list is hidden, listings go to the full-screen banner list, otherwise to
     * the side EPG list; with no listings both lists are hidden. A null reply or listing list
     * throws and is only logged.
     */
    @Override
    public void onShortEpgReceived(ReplyEpg reply) {

        try {
            if (reply.getEpg_listings().size() > 0) {

                epgAdapter = new EpgAdapter(this, R.layout.row_epg_channel,
                        reply.getEpg_listings());

                if (this.channelLayout.getVisibility() == View.GONE) {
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

        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * Shows the banner at once with whatever epgAdapter holds at that moment; the ticker's request
     * one second later replaces it.
     */
    public void showBannerFooterScreenDelay(Channel result) {
        try {
            //Show epg banner
            screenEpgLayout.setVisibility(View.VISIBLE);


            Picasso.get().load(result.getStream_icon()).error(R.drawable.icon_picture)
                    .into(screenLogoView);
            screenTitleView.setText(result.getName());
            bouquetTitleView.setText(categories.get(selectedCategory).getCategory_name());
            epgScreenListView.setAdapter(epgAdapter);
            epgScreenListView.setVisibility(View.VISIBLE);

            epgScreenListView.setOnTouchListener(ListChannelTouchListener.INSTANCE);


            // Removing the pending hide first makes every zap restart the 6-second timeout.
            if (footerHideTask != null) {
                handler.removeCallbacks(footerHideTask);
            }
            handler.postDelayed(footerHideTask, DELAY_SHOW_FOOTER);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Set in onCreate; null before that, which the banner code checks.
     */
    public Runnable footerHideTask;

    public void showSearchDlg() {
        // The dialog searches the current channels list.
        new SearchDlg(this, this.channels, new SearchDlg.DialogSearchListener() {
            @Override
            public void OnSearchClick(Dialog dlg, Channel media) {
                dlg.dismiss();
                // The first row with an equal name wins; with no match it falls back to row 0. The
                // channel then plays without a banner.
                int selectedPos = 0;
                for (int i = 0; i < channels.size(); i++) {
                    if (media.getName().equals(channels.get(i).getName())) {
                        selectedPos = i;
                        break;
                    }
                }
                channelListView.setSelection(selectedPos);

                playChannelByPosition(selectedPos, true);
            }

            @Override
            public void OnSearchFavClick(Dialog dlg, Channel media) {
                // Same name lookup as above, defaulting to row 0; the dialog stays open after
                // toggling the favourite.
                int selectedPos = 0;
                for (int i = 0; i < channels.size(); i++) {
                    if (media.getName().equals(channels.get(i).getName())) {
                        selectedPos = i;
                        break;
                    }
                }
                setFavoris(selectedPos);
            }
        }).show();
    }

    /**
     * Download callback for a recording: it keeps the activity, target directory and final file
     * name, and on completion hands the file to the activity's upload.
     */
    public static class RecordDownloadListener implements OnDownloadListener {
        public final ListChannelLiveActivity activity;
        public final String directory;
        public final String fileName;

        public RecordDownloadListener(ListChannelLiveActivity activity, String directory, String fileName) {
            this.activity = activity;
            this.directory = directory;
            this.fileName = fileName;
        }

        @Override
        public void onDownloadComplete() {
            // The download writes to a ".temp" name; it is renamed to the final name before the
            // upload starts.
            File tempFile = new File(this.directory, Helpers.appendTwoToString(new StringBuilder(), this.fileName, ".temp"));
            File file = new File(this.directory, this.fileName);
            tempFile.renameTo(file);
            this.activity.uploadFile(file, this.fileName);
        }

        @Override
        public void onError(com.downloader.Error error) {
            // A failed download only shows an error toast; no file is renamed or uploaded.
            Toasty.error(this.activity, this.activity.getString(R.string.record_error)).show();
        }
    }
}
