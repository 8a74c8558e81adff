/*
 * Handles selections in the action bar drop-down list by position. Positions 0 to 3 start another
 * screen and may then finish the current one. Position 4 opens search and puts the selection back.
 * The current position is read from the static ActionBarStyler.navigationIndex, and picking the
 * position already shown does nothing. For position 3 the subscription type decides whether the
 * library opens or an error dialog is shown through HandleErrorActivity.
 */
package com.draratro.snei.mu.phone.util;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;

import com.draratro.snei.mu.phone.browser.activity.ActivityBrowseGenreList;
import com.draratro.snei.mu.phone.browser.activity.ActivityHome;
import com.draratro.snei.mu.phone.browser.activity.ActivityTabChannel;
import com.draratro.snei.mu.phone.browser.activity.ActivityTabMyLibrary;
import com.draratro.snei.mu.phone.fw.appbase.HandleErrorActivity;
import com.draratro.snei.mu.phone.fw.application.QriocityMusicApplication;

/**
 * Navigation list listener
 *
 */
class TabNavigationListener implements ActionBar.OnNavigationListener {

	/**
	 * Supplies the activity used to start screens and the action bar whose selection is reset.
	 */
	final ActionBarStyler owner;
	
	TabNavigationListener(ActionBarStyler owner){
		this.owner = owner;
	}
	
	public boolean onNavigationItemSelected(int itemPosition, long itemId) {
		Activity target = null;
		
		switch(itemPosition) 
        {
        case 0:
            // Each case compares against the current index, so selecting the item already shown
            // starts nothing.
            if(ActionBarStyler.navigationIndex != 0)
            {
                Intent intent = new Intent(owner.activity, ActivityHome.class);

                owner.activity.startActivity(intent);
                
                // The current screen is finished only when the index is 1, 2, 3 or 5. From any
                // other index, such as 4, the home screen opens on top and the old screen stays.
                if((ActionBarStyler.navigationIndex == 3) ||(ActionBarStyler.navigationIndex == 2)
                        ||(ActionBarStyler.navigationIndex == 1) ||(ActionBarStyler.navigationIndex == 5)
                        ||(ActionBarStyler.navigationIndex == 5))
                {
                    
                    target = owner.activity;
                    if(target!=null)
                    {
                        // Climbs from a child activity to its outermost parent, so the whole
                        // container is finished and not just the embedded child.
                        while(target.isChild())
                        {
                            target = target.getParent();
                        }
                        if(target != null)
                        {
                            target.finish();
                        }
                    }
                }
            }
            
            break;
        case 1:
            if(ActionBarStyler.navigationIndex != 1)
            {
                Intent intent = new Intent(owner.activity, ActivityBrowseGenreList.class);
                owner.activity.startActivity(intent);
                
                // Unlike the other cases, the genre list always finishes the current screen once
                // the index differs from 1.
                target = owner.activity;
                if(target!=null)
                {
                    while(target.isChild())
                    {
                        target = target.getParent();
                    }
                    
                    if(target != null)
                    {
                        target.finish();
                        
                    }
                }
            }
            break;
        case 2:
            if(ActionBarStyler.navigationIndex != 2)
            {
                Intent intent = new Intent().setClass(owner.activity, ActivityTabChannel.class);
                intent.putExtra("TAB_INDEX", 0);
                owner.activity.startActivity(intent);
                
                // Finishes the current screen only from index 0, 1, 3 or 5.
                if((ActionBarStyler.navigationIndex == 3) ||(ActionBarStyler.navigationIndex == 0) 
                                    ||(ActionBarStyler.navigationIndex == 1) ||(ActionBarStyler.navigationIndex == 5)
                                    ||(ActionBarStyler.navigationIndex == 5))
                {                   
                    target = owner.activity;
                    if(target!=null)
                    {
                        while(target.isChild())
                        {
                            target = target.getParent();
                        }
                        
                        if(target != null)
                        {
                            target.finish();
                        }
                    }
                }
            }
            break;
        case 3:
            if(ActionBarStyler.navigationIndex != 3)
            {
                // The application context must be a QriocityMusicApplication for this cast. The
                // subscription type itself is read statically.
                QriocityMusicApplication appInstance = (QriocityMusicApplication) owner.activity.getApplicationContext();
                
                // A subscription type of -1 shows dialog 4129, the noneType value shows 4130, and
                // any other type opens the library. Neither dialog path finishes the current
                // screen.
                if (QriocityMusicApplication.getSubscriptionType() == -1)
                {
                    Intent i = new Intent(appInstance.getApplicationContext(), HandleErrorActivity.class);
                    i.setAction("show_error_dlg");
                    i.putExtra("dialog_id", 4129);
                    
                    i.setFlags (
                            Intent.FLAG_ACTIVITY_SINGLE_TOP|
                            Intent.FLAG_ACTIVITY_CLEAR_TOP);
                      

                    // NEW_TASK is needed because the dialog activity is started from the
                    // application context, not from an activity.
                    i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    appInstance.getApplicationContext().startActivity(i);
                    
                }
                else if (QriocityMusicApplication.getSubscriptionType() == QriocityMusicApplication.noneType)
                {
                    Intent i = new Intent(appInstance.getApplicationContext(), HandleErrorActivity.class);
                    i.setAction("show_error_dlg");
                    i.putExtra("dialog_id", 4130);
                    
                    i.setFlags (
                            Intent.FLAG_ACTIVITY_SINGLE_TOP|
                            Intent.FLAG_ACTIVITY_CLEAR_TOP);
                      

                    i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    appInstance.getApplicationContext().startActivity(i);
                }
                else
                {                                           
                    Intent intent = new Intent().setClass(owner.activity, ActivityTabMyLibrary.class);
                    intent.putExtra("TAB_INDEX", 0);
                    owner.activity.startActivity(intent);
                    
                    // From index 0, 1, 2 or 5, the current screen is finished after the library
                    // starts.
                    if((ActionBarStyler.navigationIndex == 2) ||(ActionBarStyler.navigationIndex == 0) 
                            ||(ActionBarStyler.navigationIndex == 1) ||(ActionBarStyler.navigationIndex == 5)
                            ||(ActionBarStyler.navigationIndex == 5))
                    {   
                        target = owner.activity;
                        if(target!=null)
                        {
                            while(target.isChild())
                            {
                                target = target.getParent();
                            }
                            
                            if(target != null)
                            {
                                target.finish();
                            }
                        }
                        
                    }
                }
            }
            break;
        case 4:
            if(ActionBarStyler.navigationIndex != 4)
            {
                // Search does not change screens, so the drop-down is set back to the current
                // index to keep the shown item in step with the screen.
                owner.activity.onSearchRequested();
                owner.actionBar.setSelectedNavigationItem(ActionBarStyler.navigationIndex);
            }
            break;
        default:
            break;
        }
        
		// Returns false for every position, including the ones it acted on.
		return false;
	}

}
