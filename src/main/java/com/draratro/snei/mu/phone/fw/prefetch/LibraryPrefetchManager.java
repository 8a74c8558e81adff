/*
 * Starts background queries for a fixed set of four library browse types so their first rows are
 * parsed into the shared content cache ahead of use. Each request goes through prefetch, which
 * drops null types, users whose subscription is not the premium type, types outside the allowed
 * set and types that already have an entry in runningTasks, then builds a PrefetchTask with a
 * data-source adapter and query parameters and runs it. prefetchAll and prefetchOthers just loop
 * over the allowed types and call prefetch, so they share these checks.
 */
package com.draratro.snei.mu.phone.fw.prefetch;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;

import com.draratro.snei.mu.nutil.Logger;
import com.draratro.snei.mu.phone.browser.actionparam.ActionParamBrowserBase;
import com.draratro.snei.mu.phone.browser.actionparam.ActionParamPlayListQuery;
import com.draratro.snei.mu.phone.browser.actionparam.ArtistDetailQuery;
import com.draratro.snei.mu.phone.browser.actionparam.LibraryReleasesQuery;
import com.draratro.snei.mu.phone.browser.actionparam.LibraryTracksQuery;
import com.draratro.snei.mu.phone.browser.adapter2.BrowseType;
import com.draratro.snei.mu.phone.browser.adapter2.DataSourceFactory;
import com.draratro.snei.mu.phone.fw.appbase.ContentCache;
import com.draratro.snei.mu.phone.fw.application.QriocityMusicApplication;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class LibraryPrefetchManager implements PrefetchController{
 
  /*
   * This is the singleton for library prefetch process.
   * User can call prefetchAll to start prefetching for MYLIB_ARTIST, MYLIB_ALBUM, MYLIB_TRACK, MYLIB_PLAYLIST
   * and can call prefetchOthers to prefetch all of them except one type.
   * 
   * The prefetch tasks are kept in a HashMap. Check for prefetch for a type to avoid multiple queries.
   * A task removes itself from the HashMap when it completes or is cancelled.
   */ 
  
  private static LibraryPrefetchManager instance = null;

  public static boolean enabled = false;

  /**
   * Only membership matters here, since prefetch and both loops read the keys; HashMap iteration
   * order is unspecified, so prefetchAll does not start the types in a fixed order.
   */
  private static final Map allowedTypes = new HashMap();
  static{
    allowedTypes.put(BrowseType.MYLIB_ARTIST, 0);
    allowedTypes.put(BrowseType.MYLIB_ALBUM, 0);
    allowedTypes.put(BrowseType.MYLIB_TRACK, 0);    
    allowedTypes.put(BrowseType.MYLIB_PLAYLIST, 0);
  }

  Context context = null;
  
  /**
   * Keys are browse types and values the PrefetchTask started for them; isPrefetching and
   * cancelPrefetch look tasks up here.
   */
  HashMap runningTasks = null;
  
  ContentCache cacheManager = null;
  
  private LibraryPrefetchManager(Context c){
    this.context = c;
    runningTasks = new HashMap();
    cacheManager = ContentCache.getInstance(null);
  }
 
  /**
   * The first non-null context creates the singleton and is kept, later contexts are ignored, and
   * a null context yields null even when the singleton already exists.
   */
  public synchronized static PrefetchController getInstance(Context c){
    if(c == null){
      return null;
    }else if (instance == null){
      instance = new LibraryPrefetchManager(c);
    }
    return instance;
  }
  
  /**
   * Each allowed type gets setRange(0, 99); any other type gets null, which prefetch never passes
   * here because it checks allowedTypes first.
   */
  private ActionParamBrowserBase createParams(BrowseType bType){
    ActionParamBrowserBase param = null;
    switch(bType){
      case MYLIB_ARTIST:
        param = new ArtistDetailQuery(true);
        param.setRange(0, 99);
        break;
      case MYLIB_ALBUM:
        param =  new LibraryReleasesQuery(true);
        param.setRange(0, 99);
        break;
      case MYLIB_TRACK:
        param =  new LibraryTracksQuery(true);
        param.setRange(0, 99);
        break;
      case MYLIB_PLAYLIST:
        param =  new ActionParamPlayListQuery();
        param.setRange(0, 99);
    	break;
      default:
          Logger.debug("##PREFETCH## Not Allowed case");
        break;
    };
    return param;
    
  }

  @Override
  public void prefetchAll(){
    
    Iterator itr = allowedTypes.keySet().iterator();
    while(itr.hasNext()){
      final BrowseType bType = (BrowseType) itr.next();
      Logger.debug("##PREFETCH## Fetching to execute Type: " + bType);
      prefetch(bType);
    }
    
  };
  
  @Override
  public void prefetchOthers(final BrowseType bExcept){
    
    Iterator itr = allowedTypes.keySet().iterator();
    while(itr.hasNext()){
      final BrowseType bType = (BrowseType) itr.next();
      if(bType != bExcept){
        prefetch(bType);
      }
    }
    
  };
  
  @Override
  public void cancelPrefetch(BrowseType bType){
    PrefetchTask task = (PrefetchTask) runningTasks.get(bType);
    Logger.debug("##PREFETCH## Trying to cancel " + bType);
    if(task != null){
      Logger.debug("##PREFETCH## Cancelling... " + bType);
      // cancel(true) may interrupt the worker thread, ending a wait in runQuery through
      // InterruptedException; onCancelled then drops the map entry.
      task.cancel(true);
    }
  }
  
  /**
   * Asks the license manager, unlike the subscription-type check in prefetch; PrefetchTask calls
   * it from its background thread.
   */
  protected boolean isPremium(){
    QriocityMusicApplication app = (QriocityMusicApplication) context.getApplicationContext();
    return app.getLicenseManager().isValid();
  }
  
  @Override
  public boolean isPrefetching(BrowseType bType){
    return (bType != null && runningTasks.get(bType) != null);
  }
  
  public void prefetch(BrowseType bType){

    if(bType == null){
      Logger.debug("##PREFETCH## Type Null");
    }else if(!(QriocityMusicApplication.getSubscriptionType() == QriocityMusicApplication.premiumType)){
    	Logger.debug("##PREFETCH## Not a premium user!!");
    }else if(!allowedTypes.containsKey(bType) || runningTasks.get(bType) != null){
        Logger.debug("##PREFETCH## Type: " + bType + "not allowed or running.");
    }else{
      Logger.debug("##PREFETCH## Trying to Execute Type: " + bType);
      // The task gets this manager to reach the context, cache and runningTasks, and the adapter
      // from DataSourceFactory to parse the cursor.
      PrefetchTask task = new PrefetchTask(this, bType, DataSourceFactory.getInstance().createSource(context, bType));

      // From API 14 the shared thread pool is used so several prefetch tasks can run at once
      // instead of queueing on the default serial executor.
      if (Build.VERSION.SDK_INT >= 14) {
        try{
          task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, createParams(bType));
          // Registered only after execution was accepted, so a rejected task leaves no entry and a
          // later call can try that type again.
          runningTasks.put(bType, task);
        }catch(java.util.concurrent.RejectedExecutionException ex){
          Logger.debug("##PREFETCH## [AOS >= 11] RejectedExecutionException for " + bType);
          runningTasks.remove(bType);
        }
      } else {
        try{
          task.execute(createParams(bType));
          runningTasks.put(bType, task);
        }catch(java.util.concurrent.RejectedExecutionException ex){
          Logger.debug("##PREFETCH## [AOS < 11] RejectedExecutionException for " + bType);
          runningTasks.remove(bType);
        }
      }
    }
  };
  

}
