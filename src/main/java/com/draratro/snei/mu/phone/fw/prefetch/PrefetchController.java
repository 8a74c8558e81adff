/*
 * Operations to start, cancel and check background library prefetches per browse type.
 */
package com.draratro.snei.mu.phone.fw.prefetch;

import com.draratro.snei.mu.phone.browser.adapter2.BrowseType;

public interface PrefetchController {
  void prefetchAll();
  
  void prefetchOthers(BrowseType type);
  
  void cancelPrefetch(BrowseType type); 
  
  boolean isPrefetching(BrowseType type);
}
