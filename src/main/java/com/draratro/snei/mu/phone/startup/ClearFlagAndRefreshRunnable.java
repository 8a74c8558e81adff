/*
 * Clears the activity's restart-with-ticket-error flag, then has it refresh its status.
 */
package com.draratro.snei.mu.phone.startup;

class ClearFlagAndRefreshRunnable implements Runnable 
{
  final OnlineLaunchActivity activity;
  
  ClearFlagAndRefreshRunnable(final OnlineLaunchActivity activity) 
  {
    this.activity = activity;
  }
  
  public void run() 
  {
    this.activity.mRestartWithTicketError = false;
    this.activity.refreshNpStatus();
  }  
}
