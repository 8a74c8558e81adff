/*
 * Runs on the UI thread when sign-in is clicked and calls allowNetworkOnMainThread on the
 * activity.
 */
package com.draratro.snei.mu.phone.startup;

class SignInRunnable implements Runnable {
  final OnlineLaunchClickListener clickListener;
  
  SignInRunnable(final OnlineLaunchClickListener clickListener) {
    this.clickListener = clickListener;
  }
  
  public void run() {
    this.clickListener.activity.allowNetworkOnMainThread();
  }  
}
