/*
 * Sends like, dislike, remove-favourite and add-to-library requests for a player track through an
 * ActionExecutor bound to the caller's ActionContext. A single shared instance is rebound to each
 * caller's controller by getInstance. That call drops the executor when the controller changes or
 * is null, and creates a new one when needed. The like and dislike options and addToMyLibrary
 * first check the subscription state; when the state matches, they start HandleErrorActivity with
 * a dialog id instead of sending. The liked flag is instance state that updateFavorite sets and
 * addToFavorites then reads.
 */
package com.draratro.snei.mu.phone.player.util;

import android.content.Intent;

import com.draratro.snei.mu.middleware.soda.api.event.LibraryActionItem;
import com.draratro.snei.mu.nutil.Logger;
import com.draratro.snei.mu.phone.R;
import com.draratro.snei.mu.phone.browser.util.SubscriptionChecker;
import com.draratro.snei.mu.phone.fw.appbase.ActionContext;
import com.draratro.snei.mu.phone.fw.appbase.ActionExecutor;
import com.draratro.snei.mu.phone.fw.appbase.ContentRef;
import com.draratro.snei.mu.phone.fw.appbase.ContentCache;
import com.draratro.snei.mu.phone.fw.appbase.FavoriteAction;
import com.draratro.snei.mu.phone.fw.appbase.HandleErrorActivity;
import com.draratro.snei.mu.phone.fw.appbase.LibraryRequest;
import com.draratro.snei.mu.phone.fw.application.QriocityMusicApplication;
import com.draratro.snei.mu.phone.fw.prefetch.PrefetchController;
import com.draratro.snei.mu.phone.fw.prefetch.PrefetchControllerProvider;
import com.draratro.snei.mu.phone.fw.prefetch.LibraryPrefetchManager;
import com.draratro.snei.mu.phone.player.cache.PlayerTrackInfo;

/**
 * 
 * This is helper class to add/remove items to favorite.
 * 
 */
public class FavoriteUtil {

  /**
   * Read only by addToFavorites when it builds the FavoriteAction; updateFavorite sets it just
   * before each call.
   */
  private boolean liked; /** Set to true for Like and false for DisLike */

  private ActionContext controller;

  private ActionExecutor action;

  /**
   * Shared by all callers. getInstance rebinds it to whichever controller asked last, so an
   * earlier caller's later calls go through the newer controller.
   */
  private static FavoriteUtil instance = null;

  private SubscriptionChecker connectionHelper;

  private FavoriteUtil(ActionContext controller) {
    this.controller = controller;
    connectionHelper = SubscriptionChecker.getInstance();
  }

  /**
   * Each call rebinds the shared instance to the given controller. Passing null clears the
   * executor, and ensureAction builds a fresh ActionExecutor only when the controller changed or
   * none existed.
   */
  public static FavoriteUtil getInstance(ActionContext controller) {
    if (instance == null) {
      instance = new FavoriteUtil(controller);
    } else {
      instance.setController(controller);
    }
    instance.ensureAction();
    return instance;
  }

  /** Creates the action executor for the current controller, or drops it when there is none */
  private void ensureAction() {
    if (controller == null) {
      action = null;
    } else if (action == null) {
      action = new ActionExecutor(controller);
    }
  }

  /**
   * Builds a FavoriteAction from guid and the current liked flag, attaches the success and failure
   * texts through ContentRef.withUri, and hands it to the executor. It also carries dislikes and
   * removals, since only liked differs between them.
   */
  private void addToFavorites(String successMsg, String failureMsg, String guid) {

    Logger.debug("AddFavoritUtil#favoritMyLibrary(): guid " + guid + " successMsg " + successMsg
        + " failureMsg " + failureMsg, this);
    FavoriteAction param = new FavoriteAction(guid, liked);
    param.setContentRef(ContentRef.withUri(successMsg, failureMsg));
    Logger.debug("favoritMyLibrary() - before execute: param: " + param + " mController: "
        + controller + " mAction: " + action, this);
    action.executeWith(param);
  }

  /**
   * Checks run in order: a basic account per SubscriptionChecker shows dialog 4113, subscription
   * type -1 shows 4129, and the none type shows 4130. The library request is sent only when none
   * of these applies.
   */
  public void addToMyLibrary(int option, PlayerTrackInfo trackInfo) {
    if (connectionHelper.isBasic(controller.getContext())) {
      // HandleErrorActivity is started from the application context, which needs
      // FLAG_ACTIVITY_NEW_TASK. CLEAR_TOP with SINGLE_TOP brings an existing instance forward
      // instead of stacking a second one.
      Intent intent = new Intent(controller.getContext().getApplicationContext(),
          HandleErrorActivity.class);
      intent.setAction("show_error_dlg");
      intent.putExtra("dialog_id", 4113);
      intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
      intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      controller.getContext().getApplicationContext().startActivity(intent);
    } else if (QriocityMusicApplication.getSubscriptionType() == -1) {
      Intent intent = new Intent(controller.getContext().getApplicationContext(),
          HandleErrorActivity.class);
      intent.setAction("show_error_dlg");
      intent.putExtra("dialog_id", 4129);
      intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
      intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      controller.getContext().getApplicationContext().startActivity(intent);
    } else if (QriocityMusicApplication.getSubscriptionType() == QriocityMusicApplication.noneType) {
      Intent intent = new Intent(controller.getContext().getApplicationContext(),
          HandleErrorActivity.class);
      intent.setAction("show_error_dlg");
      intent.putExtra("dialog_id", 4130);
      intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
      intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      controller.getContext().getApplicationContext().startActivity(intent);
    } else {

      // With a null trackInfo, the request still goes out with these empty defaults.
      String guid = "";
      String name = "";
      Logger.debug("addToMyLibrary:- currentTrackInfo: " + trackInfo);
      LibraryActionItem.ObjectType type;
      // Option 0 sends the track's guid and title, and option 2 sends the album's guid and name.
      // Any other option sends a null object type.
      if (option == 0) {

        type = LibraryActionItem.ObjectType.TRACK;
        if (trackInfo != null) {
          guid = trackInfo.guid;
          name = trackInfo.title;
          Logger.debug("addToMyLibrary(ADD_SONG):- guid: " + guid + " name: " + name, this);
        }
      } else if (option == 2) {

        type = LibraryActionItem.ObjectType.ALBUM;
        if (trackInfo != null) {
          name = trackInfo.album;
          guid = trackInfo.albumGuid;
          Logger.debug("addToMyLibrary(ADD_ALBUM):- guid: " + guid + " name: " + name, this);
        }
      } else {
        type = null;
      }

      // The static prefetch switch is turned on, the cached library is cleared and a full prefetch
      // is started, all before the request itself is handed over.
      LibraryPrefetchManager.enabled = true;
      // With no controller, nothing is cleared or sent, though the prefetch switch above is
      // already on.
      if (controller != null) {
        QriocityMusicApplication app = (QriocityMusicApplication) controller.getContext()
            .getApplicationContext();
        ContentCache cache = ContentCache.getInstance(app);
        if (cache != null) {
          cache.clearMyLibraryCache();
        }
        PrefetchController pc = PrefetchControllerProvider.getController(app);
        if (pc != null) {
          pc.prefetchAll();
        }

        // Success shows a fixed text. The failure text is the failure format string filled with
        // name through String.format.
        LibraryRequest param = new LibraryRequest(guid, true, type);
        param.setContentRef(ContentRef.withLabel(controller.getContext().getString(
            R.string.FB_SUCCESS_ADD_TO_MYLIB_TXT),
            String.format(controller.getContext().getString(R.string.FAILED_ADD_TO_MYLIB_DESC_TXT),
                name)));
        Logger.debug("addToMyLibrary - before execute: param: " + param + " mController: "
            + controller + " mAction: " + action, this);
        action.executeWith(param);
      }
    }

  }

  /**
   * Option 0 likes and option 1 dislikes, each after the -1 and none-type subscription checks but
   * without the basic-account check. Option 2 removes with no check, and other options do nothing.
   * Each sending path then stores the new state through saveFavouriteChannel, true only for a
   * like, right after the request is handed to the executor.
   */
  public void updateFavorite(int option, PlayerTrackInfo trackInfo) {
    // With a null trackInfo, guid and title keep their empty defaults and are still sent and
    // saved.
    String guid = "";
    String title = "";
    Logger.debug("addFavoritOption:- trackMetadataInfo: " + trackInfo);
    if (trackInfo != null) {
      guid = trackInfo.guid;
      title = trackInfo.title;
      Logger.debug("addFavoritOption:- guid: " + guid + " title: " + title, this);
    }
    Logger.debug("addFavoritOption:- guid: " + guid + " Title: " + title, this);
    if (option == 0) {
      if (QriocityMusicApplication.getSubscriptionType() == -1) {
        Intent intent = new Intent(controller.getContext().getApplicationContext(),
            HandleErrorActivity.class);
        intent.setAction("show_error_dlg");
        intent.putExtra("dialog_id", 4129);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        controller.getContext().getApplicationContext().startActivity(intent);
      } else if (QriocityMusicApplication.getSubscriptionType() == QriocityMusicApplication.noneType) {
        Intent intent = new Intent(controller.getContext().getApplicationContext(),
            HandleErrorActivity.class);
        intent.setAction("show_error_dlg");
        intent.putExtra("dialog_id", 4130);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        controller.getContext().getApplicationContext().startActivity(intent);
      } else {
        // liked must be set before addToFavorites, which reads it to build the FavoriteAction.
        liked = true;
        addToFavorites(controller.getContext().getString(R.string.FB_PLAYBACK_LIKE_SUCCESS_TXT),
            String.format(controller.getContext().getString(R.string.FB_PLAYBACK_LIKE_FAILED_TXT), title),
            guid);
        PlayerSharedPreferenceUtil.saveFavouriteChannel(controller.getContext(), guid, true);
      }
    } else if (option == 1) {
      if (QriocityMusicApplication.getSubscriptionType() == -1) {
        Intent intent = new Intent(controller.getContext().getApplicationContext(),
            HandleErrorActivity.class);
        intent.setAction("show_error_dlg");
        intent.putExtra("dialog_id", 4129);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        controller.getContext().getApplicationContext().startActivity(intent);
      } else if (QriocityMusicApplication.getSubscriptionType() == QriocityMusicApplication.noneType) {
        Intent intent = new Intent(controller.getContext().getApplicationContext(),
            HandleErrorActivity.class);
        intent.setAction("show_error_dlg");
        intent.putExtra("dialog_id", 4130);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        controller.getContext().getApplicationContext().startActivity(intent);
      } else {
        // Dislike reuses the like path with liked false and its own messages.
        liked = false;
        addToFavorites(controller.getContext().getString(R.string.FB_PLAYBACK_DISLIKE_SUCCESS_TXT),
            String.format(controller.getContext().getString(R.string.FB_PLAYBACK_DISLIKE_FAILED_TXT),
                title), guid);
        PlayerSharedPreferenceUtil.saveFavouriteChannel(controller.getContext(), guid, false);
      }
    } else if (option == 2) {
      // Removal sends the same request as a dislike, with its own messages, and stores the same
      // local flag.
      liked = false;
      addToFavorites(
          controller.getContext().getString(R.string.FB_PLAYBACK_FAV_DELETE_SUCCESS_TXT),
          String.format(controller.getContext().getString(R.string.FB_PLAYBACK_FAV_DELETE_FAILED_TXT),
              title), guid);
      PlayerSharedPreferenceUtil.saveFavouriteChannel(controller.getContext(), guid, false);
    }
  }

  /**
   * Used only by getInstance, which runs ensureAction right after. A different controller drops
   * the old executor so that ensureAction creates one for the new controller.
   */
  private void setController(ActionContext controller) {
    // The comparison is by identity, so passing the same controller object keeps the existing
    // executor.
    if (this.controller != controller) {
      action = null;
    }
    this.controller = controller;
  }

}
