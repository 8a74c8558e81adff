package com.draratro.snei.mu.phone.browser.adapter;

import android.view.View;

import com.draratro.snei.mu.phone.browser.data.TrackItem;
import com.draratro.snei.mu.phone.browser.dialog.ShareOptionsDialog;

/**
 * spinner click listener class
 *
 */
class ThumbActionListener implements View.OnClickListener {
    /**
     * Gives access to the activity and to the shareOptionsDialog slot where the dialog is kept.
     */
    final TrackThumbAdapter owner;
    TrackItem item;
    
    ThumbActionListener(TrackThumbAdapter listAdapter){
    	owner=listAdapter;
    	item=null;
    }

    /**
     * Set the theme and look for the options for the
     * spinner.
     */
	@Override
	public void onClick(View v) {
		// The theme is applied before the dialog is built from this activity.
		owner.browserActivity.setTheme(android.R.style.Theme_Holo_Light);
		// get position
		int position=((Integer)v.getTag()).intValue(); 
		// get the track item.
		item=owner.getTrackItem(position);
		// create the dialog.
		owner.shareOptionsDialog=new ShareOptionsDialog(owner.browserActivity.getApplicationContext(),owner.browserActivity,item);
		// The dialog is stored on the adapter, so shareOptionsDialog always refers to the most recently
		// opened one.
		owner.shareOptionsDialog.showDialog();
	}
	
}
