/*
 * Completes a channel page fetch: on SUCCESS it stores the fetched cursor's row count as the
 * page's track count, then detaches the content observer and reports the page and status to the
 * listener.
 */
package com.draratro.snei.mu.phone.player.cache;

import android.content.Context;

import com.draratro.snei.mu.nutil.Logger;
import com.draratro.snei.mu.phone.player.controller.PlayerEvent;

public class ChannelMetadataFetchAction extends MetadataFetchAction {

 public ChannelMetadataFetchAction(CacheListener pm, Context ctx, int sourceId) {
  super(pm, ctx, sourceId);
 }

 @Override
 protected void onFetchComplete(PlayerEvent status) {
  if (status != null) {
   if (PlayerEvent.SUCCESS.equals(status)) {
    if (cursorData != null){
     if(dataCursor != null) {
      // Any other status, null included, leaves the track count as it was.
      cursorData.trackCount = dataCursor.getCount();
     }
    }
    PlayerSettings settings = PlayerSettings.getInstance();
    if (context != null) {
     int type = TrackCursorManager.getInstance(context).type;
    }
   }
  }
  // Do cleanup before sending notification to subscribers
  if (cursorData != null) {
   Logger.debug("onChange Notification. Cursor # " + cursorData.cursorIndex + " TrackCount = "
       + cursorData.trackCount, this);
  }
  if (dataCursor != null) {
   dataCursor.unregisterContentObserver(observer);
  }
  if (cursorData != null) {
   observer = null;
  }
  if (listener != null) {
   // The listener is told after cleanup, whatever the status.
   listener.onPageStatus(cursorData, status);
  }
 }
}
