/*
 * Restarts loading of the recently added grid: clears its loaded flag, resets its adapter, then
 * marks the action's ticket as renewed before executing it. A null grid skips everything.
 */
package com.draratro.snei.mu.phone.browser.activity;

class StopSecondPanelRunnable implements Runnable {

  final ActivityHome activity;

  StopSecondPanelRunnable(ActivityHome activity) {
    this.activity = activity;
  }

  @Override
  public void run() {

    if (activity.recentlyAddedGrid != null) {
      activity.recentlyAddedGrid.loaded = false;      
      activity.recentlyAddedGrid.adapter.reset();      
      if (activity.recentlyAddedAction != null) {
        activity.recentlyAddedAction.setTicketRenewed(true);
        activity.recentlyAddedAction.execute();
      }
    }
  }
}
