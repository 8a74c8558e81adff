/*
 * Runs the channel player screen on top of PlayerActivity. onCreate switches on playlist mode
 * before the base class runs. createPlayerView builds a PlayerChannelView and gives it a handler,
 * and channel images requested in loadChannelImage come back as bitmaps through
 * ChannelImageHandler and ChannelBackgroundUpdater to setChannelBackground. Like and dislike
 * actions depend on the application's subscription type and a stored preference flag. The
 * lifecycle callbacks pass artwork restore and release, background reset and hide-timer calls to
 * the view, and most of these calls are skipped while channelView is null.
 */
package com.draratro.snei.mu.phone.player.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.draratro.snei.mu.nutil.Logger;
import com.draratro.snei.mu.phone.R;
import com.draratro.snei.mu.phone.browser.actionparam.ChannelAssetQuery;
import com.draratro.snei.mu.phone.browser.adapter.ExternalChannelImageAdapter;
import com.draratro.snei.mu.phone.browser.adapter2.BrowseType;
import com.draratro.snei.mu.phone.browser.cache.BrowseSession;
import com.draratro.snei.mu.phone.browser.data.CategoryFlagItem;
import com.draratro.snei.mu.phone.fw.appbase.HandleErrorActivity;
import com.draratro.snei.mu.phone.fw.application.QriocityMusicApplication;
import com.draratro.snei.mu.phone.player.cache.PlayerSettings;
import com.draratro.snei.mu.phone.player.cache.TrackCursorManager;
import com.draratro.snei.mu.phone.player.cache.PlayerTrackInfo;
import com.draratro.snei.mu.phone.player.listener.ChannelListener;
import com.draratro.snei.mu.phone.player.listener.EventDispatcher;
import com.draratro.snei.mu.phone.player.view.PlayerChannelView;
import com.draratro.snei.mu.phone.socialshare.ShareMode;
import com.draratro.snei.mu.phone.socialshare.ShareType;
import com.draratro.snei.mu.phone.socialshare.SocialShareLinks;
import com.draratro.snei.mu.phone.util.AnalyticsTracker;

/**
 * Player screen for channels. It builds its own view in createPlayerView, attaches it to the player
 * binder in onComplete, and handles rating, share and navigation actions from the view in
 * notifyEvent.
 */
public class PlayerChannelActivity extends PlayerActivity implements EventDispatcher, ChannelListener {
    public static CategoryFlagItem collectionData;
    /**
     * Refers to the same object as playerView once createPlayerView has run. onDestroy sets it
     * back to null, so null means the view is not built yet or is already torn down;
     * ChannelBackgroundUpdater checks it before use.
     */
    PlayerChannelView              channelView = null;
    private RelativeLayout         rootLayout  = null;
    ImageView                      backgroundImage       = null;
    /**
     * Replaced with the browse session's listener each time loadChannelImage gets a non-empty
     * link.
     */
    public ExternalChannelImageAdapter channelLoader;
    /**
     * Bound to this activity at construction. It is handed to the channel view in createPlayerView so
     * background bitmaps can be posted back.
     */
    private Handler                   channelImageHandler = new ChannelImageHandler(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate, so it is already true while the base onCreate runs. The
        // Track*ClickListener classes also read it and choose the channel-player analytics
        // category when cloudFlag is false.
        playlistMode = true;
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        // The view is destroyed and dropped before the base teardown. Any late background update
        // or other guarded call then finds null and does nothing.
        if (channelView != null) {
            channelView.destroy();
            channelView = null;
        }
        super.onDestroy();
    }

    /*
     * For handling back button presses in player
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // handle back button presses
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back is consumed in stages: an open sliding menu closes first, then the history list
            // returns to the channel view. Only after both does the press reach the base class.
            if (mSlidingMenu != null && mSlidingMenu.isMenuShowing()) {
                mSlidingMenu.showMenu();
                if (channelView != null) {
                    // Ends the view's touch gesture, as the library player does when the menu
                    // closes.
                    channelView.scrubbing = false;
                }
                // Returning true keeps this press away from the base onKeyDown.
                return true;
            } else if (channelView != null && !channelView.isInteractive()) {
                channelView.showChannelView();
                return true;
            }
        }
        // Any other key, and Back when neither the menu nor the history state applies, goes to
        // PlayerActivity.
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onComplete() {
        // Does nothing until createPlayerView has created the view.
        if (channelView != null) {
            // Makes the channel view the binder's player listener, then gives it startIndex from
            // the base activity.
            mPlayerBinder.setPlayerListener(channelView);
            channelView.setTrackStartIndex(startIndex);
        }
    }

    @Override
    public void createPlayerView() {
        // playerView and channelView hold the same instance, so base-class code that uses
        // playerView, such as startMarquees in PlayerActivityReceiver, acts on the channel view.
        playerView = new PlayerChannelView(this.getApplication(), collectionGuid);
        channelView = (PlayerChannelView) playerView;
        channelView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
        setContentView(channelView);
        setTheme(R.style.MUThemePlayer);
        channelView.setCollectionName(collectionName);
        channelView.setListner(this);
        // When the view sends a message with what 0 and a Bitmap in obj, the bitmap ends up in
        // setChannelBackground on the UI thread.
        channelView.setHandler(channelImageHandler);
    }

    @Override
    public void showTrackDialog(PlayerTrackInfo track) {
        if (track != null) {
            // The Track*ClickListener classes read currentTrack when a button in a track dialog is
            // pressed. A null track leaves currentTrack unchanged and shows no dialog.
            currentTrack = (PlayerTrackInfo) track.clone();
            // Offline mode shows dialog 4 and online mode shows dialog 5.
            if (PlayerSettings.getInstance().isOffline()) {
                showDialog(4);
            } else {
                showDialog(5);
            }
        }
    }

    @Override
    public void post(Runnable runnable) {
        // runOnUiThread runs the task at once when already on the UI thread and queues it
        // otherwise.
        runOnUiThread(runnable);
    }

    @Override
    public void notifyEvent(int action) {
        // channelView is used without a null check, so this method must only be called after
        // createPlayerView has run.
        PlayerTrackInfo track = channelView.getCurrentTrack();
        SharedPreferences prefs = getSharedPreferences("PlayerSharedPrefFile", MODE_PRIVATE);
        // currentTrack becomes a clone of the view's track before any action is taken. If the view
        // has no track, every action is ignored, including share, even though share reads the
        // binder's track.
        if (track != null && (currentTrack = (PlayerTrackInfo) track.clone()) != null){
            boolean thumbsUpFlag;
            switch (action) {
                case 1007:
                    openTrackDetails();
                    AnalyticsTracker.trackEvent(getApplicationContext(),"INFINITY","NAVIGATION","CHANNEL_PLAYER_FROM_INFINITY",0,true,null,0);
                    break;
                case 1018:

                    // The flag defaults to false when no value is stored. For premium or basic
                    // subscriptions, false shows dialog 21 and true records favorite mode 0 right
                    // away.
                    thumbsUpFlag = prefs.getBoolean("ChannelLikeDislike", false);

                    // Subscription type -1 and noneType each open HandleErrorActivity, with dialog
                    // ids 4129 and 4130. Any type outside these four does nothing.
                    if (QriocityMusicApplication.getSubscriptionType() == QriocityMusicApplication.premiumType || QriocityMusicApplication.getSubscriptionType() == QriocityMusicApplication.basicType) {
                        if (!thumbsUpFlag) {
                            this.showDialog(21);
                        } else {
                            getPlayerUtil().updateFavorite(0, currentTrack);
                        }
                    } else if (QriocityMusicApplication.getSubscriptionType() == -1) {

                        // The error screen is started from the application context, which is not
                        // an Activity, so FLAG_ACTIVITY_NEW_TASK is required. CLEAR_TOP with
                        // SINGLE_TOP reuses a HandleErrorActivity already on top of its task.
                        Intent errorIntent = new Intent(getContextOrParent().getApplicationContext(), HandleErrorActivity.class);
                        errorIntent.setAction("show_error_dlg");
                        errorIntent.putExtra("dialog_id", 4129);
                        errorIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        errorIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        getContextOrParent().getApplicationContext().startActivity(errorIntent);

                    } else if (QriocityMusicApplication.getSubscriptionType() == QriocityMusicApplication.noneType) {
                        Intent errorIntent = new Intent(getContextOrParent().getApplicationContext(), HandleErrorActivity.class);
                        errorIntent.setAction("show_error_dlg");
                        errorIntent.putExtra("dialog_id", 4130);
                        errorIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        errorIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        getContextOrParent().getApplicationContext().startActivity(errorIntent);
                    }

                    break;
                case 1019:

                    thumbsUpFlag = prefs.getBoolean("ChannelLikeDislike", false);

                    // Same subscription gating as case 1018, but when the flag is false dialog 32
                    // is shown.
                    if (QriocityMusicApplication.getSubscriptionType() == QriocityMusicApplication.premiumType || QriocityMusicApplication.getSubscriptionType() == QriocityMusicApplication.basicType) {
                        if (!thumbsUpFlag) {
                            this.showDialog(32);
                        } else {
                            // The favorite mode is chosen from connectivity and cache state:
                            // offline with a cached track gives 1, offline without a cache gives
                            // 2, and online gives 1.
                            if (PlayerSettings.getInstance().isOffline()) {
                                if (currentTrack.cached) {
                                    getPlayerUtil().updateFavorite(1, currentTrack);
                                } else {
                                    getPlayerUtil().updateFavorite(2, currentTrack);
                                }

                            } else {
                                getPlayerUtil().updateFavorite(1, currentTrack);

                            }
                        // Skipping to the next track happens only on the flag-set path, after the
                        // favorite has been recorded.
                        mPlayerBinder.next();
                        }
                    } else if (QriocityMusicApplication.getSubscriptionType() == -1) {

                        Intent errorIntent = new Intent(getContextOrParent().getApplicationContext(), HandleErrorActivity.class);
                        errorIntent.setAction("show_error_dlg");
                        errorIntent.putExtra("dialog_id", 4129);
                        errorIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        errorIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        getContextOrParent().getApplicationContext().startActivity(errorIntent);

                    } else if (QriocityMusicApplication.getSubscriptionType() == QriocityMusicApplication.noneType) {
                        Intent errorIntent = new Intent(getContextOrParent().getApplicationContext(), HandleErrorActivity.class);
                        errorIntent.setAction("show_error_dlg");
                        errorIntent.putExtra("dialog_id", 4130);
                        errorIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        errorIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        getContextOrParent().getApplicationContext().startActivity(errorIntent);
                    }

                    break;

                case 1023:
                    // Dialog 3 is the one that every Track*ClickListener dismisses after a press.
                    showDialog(3);
                    break;
                case 1032:

                    if (mPlayerBinder != null) {
                        // Share uses the binder's current track, not currentTrack. If the guid or
                        // title is null or empty, no chooser is shown.
                        PlayerTrackInfo trackInfo = mPlayerBinder.getCurrentTrack();

                        if (trackInfo != null) {
                            if (trackInfo.guid != null && trackInfo.guid.length() > 0 && trackInfo.title != null && trackInfo.title.length() > 0) {
                                Intent intent = SocialShareLinks.getInstance().createShareIntent(ShareMode.DEEPLINK, trackInfo.guid, ShareType.SHARE_TRACK,
                                        trackInfo.title);
                                startActivity(Intent.createChooser(intent, (String) getString(R.string.SHARE_SONG_TXT)));
                            }
                        }
                    }
                    break;
            }
        }

    }

    @Override
    public void loadChannelImage(String imageLink) {
        // The session is fetched before the empty check. imageLink must be non-null, because
        // equalsIgnoreCase is called on it.
        BrowseSession browser = this.getBrowserForKey("CHANNEL_IMAGE", BrowseType.CHANNEL_IMAGE);
        if (!imageLink.equalsIgnoreCase("")) {
            ChannelAssetQuery channelquery = new ChannelAssetQuery(imageLink);
            // The session under the CHANNEL_IMAGE key is expected to carry an
            // ExternalChannelImageAdapter as its listener; a new ChannelTabListener is attached to
            // it on each call.
            channelLoader = (ExternalChannelImageAdapter) browser.getListener();
            ChannelTabListener channelList = new ChannelTabListener(this);
            channelLoader.setDataLoadListener(channelList);
            browser.setActionParam(channelquery);
            // The query is stored even when myChannelFlag is true, but the request only runs when
            // the flag is false.
            if (!myChannelFlag) {
                browser.execute();
            }
        }
    }

    @Override
    public void onLowMemory() {
        // Resets the shared track cursor manager before the base class handles low memory.
        TrackCursorManager.getInstance(this).reset();
        super.onLowMemory();
    }

    @Override
    public boolean onSearchRequested() {
        AnalyticsTracker.trackEvent(getApplicationContext(),"SEARCH_FROM_PLAYER","SEARCH","HOME_SCREEN",0,true,null,0);
        Logger.debug("Event Action: SEARCH Event Category: SEARCH_FROM_PLAYER Event Label: HOME_SCREEN");
        return super.onSearchRequested();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = true;
        switch (item.getItemId()) {
            case R.id.actionbar_shortcut_player:

                // Subscription type -1 opens error dialog 4129 and leaves the view as it is. Every
                // other type refreshes the channel view.
                if (QriocityMusicApplication.getSubscriptionType() == -1) {

                    Intent errorIntent = new Intent(getApplicationContext(), HandleErrorActivity.class);
                    errorIntent.setAction("show_error_dlg");
                    errorIntent.putExtra("dialog_id", 4129);
                    errorIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    errorIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    getApplicationContext().startActivity(errorIntent);

                } else {
                    channelView.refreshView();
                }
                break;
            default:
                // Items not handled here return whatever the base class returns; the player
                // shortcut always returns true.
                result = super.onOptionsItemSelected(item);
                break;
        }
        return result;
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (channelView != null){
            // Runs on every resume, so the default background shows until a channel bitmap arrives
            // through channelImageHandler.
            channelView.setBackgroundImage(R.drawable.default_bg_ico);
        }
    }
    
    @Override
    public void onStart() {
        if (channelView != null){
            // Artwork is restored before super.onStart, and onStop releases it before
            // super.onStop, so the two calls stay paired around the visible period.
            channelView.restoreArtwork();
        }
        super.onStart();
    }
    
    @Override
    public void onStop() {
        if (channelView != null){
            channelView.releaseArtwork();
        }
        super.onStop();
    }

    @Override
    public void onUserInteraction() {
        super.onUserInteraction();
        if (channelView != null && channelView.isControllerVisible()) {
            // startHideTimer is called on each touch or key event while the controller is showing.
            channelView.startHideTimer();
        }
    }
    

}
