/*
 * Posted to the UI thread by PlaylistCreateListener, it gives the browser's playlist chooser the
 * application context and shows it. The chooser must already exist when this runs.
 */
package com.draratro.snei.mu.phone.browser.activity;

class PlaylistCreateRunnable implements Runnable {
   final PlaylistCreateListener listener;

   PlaylistCreateRunnable(PlaylistCreateListener listener) {
      this.listener = listener;
   }

   @Override
   public void run() {
      this.listener.browser.playlistChooser.setContext(this.listener.browser.getApplicationContext());
      this.listener.browser.playlistChooser.showPlaylistSelection();
   }
}
