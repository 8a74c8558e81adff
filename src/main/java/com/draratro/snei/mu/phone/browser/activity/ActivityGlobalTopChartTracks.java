/*
 * Shows the tracks of one global top chart and starts playback from them. loadContent reads the
 * list guid from the launch extras and requests the range 0 to 100 with the current blocking
 * setting. A click on a row fills a ListRow of play parameters (list guid, track count, position,
 * page key, completeness), logs an analytics event and passes the row to launchPlayer. While
 * blocking is active, blocked tracks are ignored on both selection and click, and the back key
 * slides left and closes the screen.
 */
package com.draratro.snei.mu.phone.browser.activity;

import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import com.draratro.snei.mu.phone.R;
import com.draratro.snei.mu.phone.browser.adapter.TrackAdapter;
import com.draratro.snei.mu.phone.browser.constants.ListType;
import com.draratro.snei.mu.phone.browser.data.ReleaseItem;
import com.draratro.snei.mu.phone.browser.data.MediaItem;
import com.draratro.snei.mu.phone.browser.data.SlideDirection;
import com.draratro.snei.mu.phone.browser.data.ListRow;
import com.draratro.snei.mu.phone.browser.data.TrackItem;
import com.draratro.snei.mu.phone.browser.request.TrackListRequest;
import com.draratro.snei.mu.phone.settings.settingmgr.SettingsManager;
import com.draratro.snei.mu.phone.util.AnalyticsTracker;
import com.draratro.snei.mu.phone.util.EventLogger;

public class ActivityGlobalTopChartTracks extends ActivitySearchBase implements DataItemSelectListener, PageChangeListener {

  private final String activityTag = "ACTIVITY_GLOBAT_TOP_CHART_TRACKS";
  private String listGuid = null;
  /**
   * Rebuilt on every click, so parameters from an earlier click never carry over.
   */
  private ListRow playParams = new ListRow();
  private TrackItem selectedTrack = null;

  @Override
  public void onItemSelected(MediaItem dataItem) {
    if (dataItem instanceof TrackItem) {
      TrackItem trackData = (TrackItem) dataItem;
      // getBlocked is compared as text with "true"; a blocked track is skipped only while blocking
      // is active, otherwise it is handled like any other.
      if ((trackData.getBlocked().equals("true")) && isBlockingActive()) {
        return;
      } else {
        if (((TrackItem) dataItem).hasDetails() == true) {
          selected = true;
          showDetails(dataItem);
        } else {
          selected = true;
          showItem(dataItem);
        }
      }
    } else {
      if (((ReleaseItem) dataItem).hasDetails() == true) {
        selected = true;
        showDetails(dataItem);
      } else {
        selected = true;
        showItem(dataItem);
      }
    }
  }

  @Override
  public void onPageChanged(int page) {
    showPage(page);
  }

  @Override
  protected void loadContent() {
    // Extras must be read first, since getListGuid relies on them.
    readExtras();
    listGuid = super.getListGuid();
    listHelper = getListHelper(activityTag,
        ListType.GLOBAL_TOP_CHART_TRACKS);

    TrackListRequest request = new TrackListRequest(false, listGuid);
    // The 0 to 100 range is the same bound the click handler uses to decide whether a play list is
    // complete.
    request.setRange(0, 100);
    request.setBlockingActive(isBlockingActive());
    listHelper.loadRequest(request);
  }

  @Override
  protected void initResources() {
    defaultImageRes = R.drawable.def_song_ico;
    titleRes = R.string.GLOBAPTOP100_SONGS_TXT;
    emptyMessageRes = R.string.LST_NO_SONG_TXT;
    defaultAlbumImageRes = R.drawable.def_albm_large_ico;
  }

  @Override
  public Context getContext() {
    return this;
  }

  @Override
  protected boolean isPlaybackEnabled() {
    // Playback on this screen follows canPlay.
    return canPlay();
  }

  @Override
  protected void setLayout() {
    setContentView(R.layout.browser_global_top_chart);
  }

  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    // Fetched with the same tag and list type as in loadContent, so the adapter is the one the
    // tracks were loaded into.
    listHelper = getListHelper(activityTag,
        ListType.GLOBAL_TOP_CHART_TRACKS);
    TrackAdapter adapter = (TrackAdapter) listHelper.getAdapter();

    // true unless the clicked track is flagged as blocked
    boolean containsUnknownMember = true;
    // View type 2 marks a track row. A click on any other row leaves selectedTrack null.
    selectedTrack = null;
    playParams = new ListRow();
    if (adapter.getItemViewType(position) == 2) {
      TrackItem trackData = (TrackItem) adapter.getItem(position);
      selectedTrack = trackData;
      String guid = trackData.getGuid();
      playParams.trackGuid = guid;
      if (trackData != null) {
        if ((trackData.getBlocked().equals("true"))) {
          containsUnknownMember = false;
        }
      }
    }

    // selectedTrack is set only for this click, so this branch is taken when a track row was
    // clicked.
    if (selectedTrack != null) {
      // A blocked track returns here only while blocking is active; with blocking off it plays
      // like the rest.
      if (isBlockingActive() && !containsUnknownMember) {
        return;
      }
      playParams.listGuid = listGuid;
      // The first two adapter positions are not counted as tracks, so 52 rows give a count of 50.
      playParams.trackCount = Integer.toString(listHelper.getAdapter().getCount() - 2);
      playParams.sourceType = 2;
      playParams.itemKey = isPageOne(position);
      playParams.position = position;
      playParams.isMyLibrary = false;
      playParams.trackName = selectedTrack.getName();
      int unknownTracksCount = 0;
      // Blocked tracks are subtracted from the count only when showing blocked tracks is turned
      // off.
      if (!SettingsManager.isShowBlockedEnabled(getApplication())) {
        for (int i = 2; i < listHelper.getAdapter().getCount(); i++) {
          // Rows from position 2 on are cast to TrackItem, so any other item type there throws
          // ClassCastException.
          TrackItem trackData = (TrackItem) adapter.getItem(i);
          if (trackData != null)
            if (trackData.getBlocked().equals("true")) {
              unknownTracksCount = unknownTracksCount + 1;
            }
        }
      }
      // With 52 rows and 3 blocked tracks hidden, the count becomes 52 - 2 - 3 = 47.
      playParams.trackCount = Integer.toString(listHelper.getAdapter().getCount() - 2 - unknownTracksCount);
      playParams.sourceType = 2;
      playParams.itemKey = isPageOne(position);
      playParams.position = position;
      // A list of more than 100 counted tracks is marked incomplete; with 47 it is complete.
      if (listHelper.getAdapter().getCount() - 2 - unknownTracksCount > 100) {
        playParams.isComplete = false;
      } else {
        playParams.isComplete = true;
      }
      // The label names the album and song of the selected track.
      AnalyticsTracker.trackEvent(getApplicationContext(), "CLOUD_PLAYER_FROM_GLOBAL_TOP", "PLAY",
          "CLOUD_PLAYER_FROM_GLOBAL_TOP" + " Album: " + selectedTrack.getAlbumName() +
              " Song: " + selectedTrack.getName(), 0, true, null, 0);
      EventLogger
          .log("Event Action: PLAY Event Category: CLOUD_PLAYER_FROM_GLOBAL_TOP " +
              "Event Label: CLOUD_PLAYER_FROM_GLOBAL_TOP");

      // The player receives the completed parameters, including the track name and completeness
      // flag.
      super.launchPlayer(playParams);

    } else {
      // Taken when the clicked row is not a track row, so no track name is set.
      if (isBlockingActive() && !containsUnknownMember) {
        return;
      }
      playParams.listGuid = listGuid;
      // Here the count includes every row after the first two, since no blocked tracks are
      // subtracted.
      playParams.trackCount = Integer.toString(listHelper.getAdapter().getCount() - 2);
      playParams.sourceType = 2;
      playParams.itemKey = isPageOne(position);
      playParams.position = position;
      playParams.isMyLibrary = false;
      AnalyticsTracker.trackEvent(getApplicationContext(), "CLOUD_PLAYER_FROM_GLOBAL_TOP", "PLAY",
          "CLOUD_PLAYER_FROM_GLOBAL_TOP" + analyticsLabel, 0, true, null, 0);
      EventLogger
          .log("Event Action: PLAY Event Category: CLOUD_PLAYER_FROM_GLOBAL_TOP " +
              "Event Label: CLOUD_PLAYER_FROM_GLOBAL_TOP");

      super.launchPlayer(playParams);
    }

  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    boolean result = false;

    // Back finishes the screen itself and returns true, so the base class never sees this key.
    if (keyCode == KeyEvent.KEYCODE_BACK) {
      prepareNavigation();
      // The slide direction is set after prepareNavigation and before finish, so the closing
      // screen leaves to the left.
      navigator.setDirection(SlideDirection.LEFT);

      finish();
      result = true;
    } else {
      result = super.onKeyDown(keyCode, event);
    }

    return result;
  }
}
