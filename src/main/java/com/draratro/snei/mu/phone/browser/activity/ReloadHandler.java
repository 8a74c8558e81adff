/*
 * On any message, turns library prefetching back on, empties the My Library cache, asks the
 * prefetch controller to fetch everything again, and finally passes the message to the activity's
 * onMessage. If either the cache or the controller lookup yields null, only that step is skipped.
 */
package com.draratro.snei.mu.phone.browser.activity;

import android.os.Handler;
import android.os.Message;

import com.draratro.snei.mu.phone.fw.appbase.ContentCache;
import com.draratro.snei.mu.phone.fw.prefetch.PrefetchController;
import com.draratro.snei.mu.phone.fw.prefetch.PrefetchControllerProvider;
import com.draratro.snei.mu.phone.fw.prefetch.LibraryPrefetchManager;

class ReloadHandler extends Handler {

  final ActivityHome activity;

  ReloadHandler(ActivityHome activity) {
    this.activity = activity;
  }

  @Override
  public void handleMessage(Message msg) {
    LibraryPrefetchManager.enabled = true;
    ContentCache cache = ContentCache.getInstance(activity.getApplication());
    if (cache != null) {
      cache.clearMyLibraryCache();
    }
    PrefetchController pc = PrefetchControllerProvider.getController(
          activity.getApplicationContext());
    if (pc != null) {
      pc.prefetchAll();
    }
    activity.onMessage(msg, activity.getApplicationContext());
  }
}
