/*
 * Handles a tap on an album thumbnail's play area by showing dialog 9 for the tagged ReleaseItem,
 * with an AlbumActionListener built around this listener.
 */
package com.draratro.snei.mu.phone.browser.adapter;

import android.view.View;

import com.draratro.snei.mu.phone.browser.data.ReleaseItem;

class AlbumPlayClickListener implements View.OnClickListener {
	 ReleaseItem selectedItem = null;
	final AlbumThumbAdapter adapter;
	
	
   AlbumPlayClickListener (AlbumThumbAdapter adapter) {
	   this.adapter = adapter;
	   selectedItem = null;
   }
        
   @Override
   public void onClick(View v) {
	   adapter.browserActivity.setTheme(android.R.style.Theme_Holo_Light); 
       // The item is kept in selectedItem, and the action listener is handed this object.
       selectedItem = (ReleaseItem)v.getTag();
       AlbumActionListener actionListener = new AlbumActionListener(this);
       adapter.browserActivity.showDialogWithItem(9, selectedItem, actionListener, null );
    }
}
