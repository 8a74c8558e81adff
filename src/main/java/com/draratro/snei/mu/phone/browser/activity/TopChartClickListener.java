/*
 * When any page is deselected, whatever its number, reloads the global top chart for the first
 * category of the top-chart category adapter. Selecting a page does nothing.
 */
package com.draratro.snei.mu.phone.browser.activity;

import android.util.Log;
import com.draratro.snei.mu.phone.browser.actionparam.ActionParamBrowserBase;
import com.draratro.snei.mu.phone.browser.actionparam.GenreTrackParam;
import com.draratro.snei.mu.phone.browser.adapter.CategoryAdapter;

class TopChartClickListener implements PageChangeListener {

  final ActivityHome activity;

  TopChartClickListener(ActivityHome activity) {
    this.activity = activity;
  }

  @Override
  public void onPageSelected(int pageNo) {
    
  }

  @Override
  public void onPageDeselected(int pageNo) {

    String guid =
               ((CategoryAdapter)activity.globalTopCategoryAdapter).getFirstCategoryGuid();
    Log.v("ActivityTabletHome",
          "mGuidGlobalTopChart =" + guid);
    // A null or empty guid leaves globalTopAction untouched, so nothing is executed.
    if (guid != null && !guid.equals("")) {
      ActionParamBrowserBase gtp = new GenreTrackParam(guid);
      // The range starts at 0 and is bounded by ActivityHome.itemLimit.
      gtp.setRange(0, ActivityHome.itemLimit);
      activity.globalTopAction.setActionParam(gtp);
      activity.globalTopAction.execute();
    }
  }
}
