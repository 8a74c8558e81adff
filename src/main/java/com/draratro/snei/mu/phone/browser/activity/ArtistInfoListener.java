/*
 * Pushes artist-story text into the browser's info dialog whenever the watched page is deselected;
 * selecting a page does nothing. It reads the browser's shared story loader and expects that
 * loader's listener to be a TextListAdapter.
 */
package com.draratro.snei.mu.phone.browser.activity;

import com.draratro.snei.mu.phone.R;
import com.draratro.snei.mu.phone.browser.adapter.TextListAdapter;

class ArtistInfoListener implements PageChangeListener {
   final ActivityBrowserBase browser;

   ArtistInfoListener(ActivityBrowserBase browser) {
      this.browser = browser;
   }

   @Override
   public void onPageDeselected(int index) {
      if(this.browser.artistStoryLoader != null) {
         TextListAdapter adapter = (TextListAdapter)this.browser.artistStoryLoader.getListener();
         String text;
         // A full cache supplies the text through resetListCount; otherwise the localized
         // no-artist-info message is used, and either text goes to dialog slot 7.
         if(adapter.isCacheFull()) {
            text = adapter.resetListCount();
         } else {
            text = this.browser.getString(R.string.NO_ARTIST_INFO_DESC_TXT);
         }

         this.browser.updateInfoDialog(7, text);
      }

   }

   @Override
   public void onPageSelected(int index) {
   }
}
