/*
 * Restores the playlist screen after the loader's data changes, undoing what ShowLoadingRunnable
 * sets up. The loading indicator is hidden, the list is shown and enabled, any visible progress
 * dialog is dismissed, and showErrorOrLoading runs last.
 */
package com.draratro.snei.mu.phone.browser.activity;

import android.view.View;
import android.widget.ListView;

import com.draratro.snei.mu.phone.R;

class ListRefreshCompleteRunnable implements Runnable { // Notifies the
                                                        // loader's
  // notifyDataSetChanged(), shows and
  // enables the listview.
  final ActivityMyLibraryPlayList activity;

  ListRefreshCompleteRunnable(ActivityMyLibraryPlayList activity) {
    this.activity = activity;
  }

  public void run() {
    activity.currentLoader.notifyDataSetChanged();
    View loadingIndicator = activity.findViewById(R.id.loading_indicator);
    if (loadingIndicator != null) {
      loadingIndicator.setVisibility(View.GONE);
    }
    View listView = activity.findViewById(R.id.listView);
    // Show the list
    if (listView != null) {
      listView.setVisibility(View.VISIBLE);
    }
    ((ListView) activity.findViewById(R.id.listView)).setEnabled(true);
    if (activity.progressDialog != null) {
      if (activity.progressDialog.isShowing()) {
        activity.progressDialog.dismiss();
      }
    }

    activity.showErrorOrLoading();
  }
}
