/*
 * Entry activity for external intents. It shows a loading dialog, maps the incoming action to an
 * inner activity, copies the type, sub-type and data extras onto it, and starts StartupActivity
 * with that intent stored as activity_after_startup. routeIntent does this on create and again
 * from onNewIntent, after onNewIntent has copied the new action and the three extras onto the held
 * intent. Offline mode or a missing action shows error dialog 2035 instead. An unrecognized action
 * finishes without starting anything.
 */
package com.draratro.snei.mu.phone.startup;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import com.draratro.snei.mu.phone.R;
import com.draratro.snei.mu.phone.browser.activity.ActivityCreateChannelExternal;
import com.draratro.snei.mu.phone.browser.activity.ActivityHome;
import com.draratro.snei.mu.phone.browser.activity.ActivityIntentBrowse;
import com.draratro.snei.mu.phone.browser.activity.ActivityIntentPlay;
import com.draratro.snei.mu.phone.browser.activity.ActivityIntentSearch;
import com.draratro.snei.mu.phone.fw.appbase.HandleErrorActivity;
import com.draratro.snei.mu.phone.fw.appbase.OfflineModeManager;
import com.draratro.snei.mu.phone.fw.application.QriocityMusicApplication;
import com.draratro.snei.mu.phone.settings.settingmgr.SettingsManager;
import com.draratro.snei.mu.phone.socialshare.SocialShareErrorActivity;
import com.draratro.snei.mu.phone.somc.activity.MUExtensionActivity;

public class IntentLaunchActivity extends Activity
{
    boolean started = false;
    Intent nextIntent = null;

    /**
     * Both listeners receive this activity and are attached to the loading dialog that
     * onCreateDialog builds for ID 2.
     */
    private DialogInterface.OnCancelListener cancelListener = new ActivityCancelListener(this);
    private DialogInterface.OnKeyListener    keyListener    = new SearchKeyListener(this);

    private void routeIntent()
    {
        Intent outgoingIntent = null;

        if (null != getIntent())
        {
            String incomingAction = getIntent().getAction();
            String type = getIntent().getStringExtra("com.draratro.snei.mu.intent.extra.TYPE");
            String subType = getIntent().getStringExtra("com.draratro.snei.mu.intent.extra.SUB_TYPE");
            String dataToPlay = getIntent().getStringExtra("com.draratro.snei.mu.intent.extra.DATA");
            String contentUri = null;

	    // This path neither removes dialog 2 nor finishes, so onStop's finish() is what ends the
	    // activity once it leaves the screen.
	    if (SettingsManager.isOfflineMode(getApplicationContext()) || null == incomingAction)
	    {
		OfflineModeManager.getInstance(getApplication()).showErrorDialog(2035);
	    }
	    else
            {
		if (incomingAction.equals("com.draratro.snei.mu.intent.action.PLAY"))
		{
		    outgoingIntent = new Intent(getApplicationContext(), ActivityIntentPlay.class);
		}
		else if (incomingAction.equals("com.draratro.snei.mu.intent.action.BROWSE"))
		{
		    outgoingIntent = new Intent(getApplicationContext(), ActivityIntentBrowse.class);
		}
		else if (incomingAction.equals("com.draratro.snei.mu.intent.action.SEARCH"))
		{
		    outgoingIntent = new Intent(getApplicationContext(), ActivityIntentSearch.class);
		}
		else if (incomingAction.equals("com.draratro.snei.mu.intent.action.CREATE_CHANNEL"))
		{
		    // Without server time or with an expired trial, show an error instead.
                 QriocityMusicApplication application = (QriocityMusicApplication) getApplicationContext();
		 // A null application leaves outgoingIntent null, and launchStartup then does nothing.
		 if (application != null) 
                 {
			// Error dialog 4129 is requested through HandleErrorActivity when server time is unset
			// or the license manager reports valid; the channel intent is built only in the
			// remaining case.
			if (!application.isServerTimeSet() || application.getLicenseManager().isValid()) 
                        {
                             Intent intent = new Intent(getBaseContext().getApplicationContext(), HandleErrorActivity.class);
                             intent.setAction("show_error_dlg");
                             intent.putExtra("dialog_id", 4129);
                             intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                             intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							 // The activity is started from the application context, which needs
							 // FLAG_ACTIVITY_NEW_TASK. The return skips launchStartup, so dialog 2
							 // is not removed on this path.
							 getBaseContext().getApplicationContext().startActivity(intent);
                             finish();
					     return;
			}
			// launchStartup puts the same three extras again, so these values are overwritten with
			// identical ones.
			outgoingIntent = new Intent(getApplicationContext(), ActivityCreateChannelExternal.class);
			outgoingIntent.putExtra("com.draratro.snei.mu.intent.extra.TYPE", type);
			outgoingIntent.putExtra("com.draratro.snei.mu.intent.extra.DATA", dataToPlay);
			outgoingIntent.putExtra("com.draratro.snei.mu.intent.extra.SUB_TYPE", subType);
			}

		}
		else if (incomingAction.equals("com.sonyericsson.media.infinite.ACTION_VIEW_INFINITE"))
		{
		    outgoingIntent = new Intent(getApplicationContext(), MUExtensionActivity.class);
		    outgoingIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		    outgoingIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		    // This is the only action that forwards a content URI. launchStartup stores it as the
		    // URI extra, which MUExtensionActivity reads.
		    contentUri = getIntent().getData().toString();
		}
		else if (incomingAction.equals("com.draratro.snei.mu.intent.action.SOCIAL_SHARE_ERROR"))
		{
		    outgoingIntent = new Intent(getApplicationContext(), SocialShareErrorActivity.class);
		    outgoingIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		    outgoingIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
	  else if(incomingAction.equals("com.draratro.snei.mu.intent.action.HOME"))
		{
	    outgoingIntent = new Intent(getApplicationContext(), ActivityHome.class);
			outgoingIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		  outgoingIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK); 
		}
		else
		{
		    finish();
		    return;
		}


		// Each branch that reaches this point has set outgoingIntent, except a create-channel
		// intent with a null application.
		launchStartup(outgoingIntent, type, subType, dataToPlay, contentUri);
            }

        }
    }

    /**
     * Puts the three extras on both the inner intent and the StartupActivity intent, and adds the
     * URI only when one was given. A null intent leaves the activity and its dialog as they are.
     */
    private void launchStartup(Intent intent, String type, String subType, String dataID, String contentUri)
    {
        if(intent != null)
            {           
                intent.putExtra("com.draratro.snei.mu.intent.extra.TYPE", type);
                intent.putExtra("com.draratro.snei.mu.intent.extra.SUB_TYPE", subType);
                intent.putExtra("com.draratro.snei.mu.intent.extra.DATA", dataID);
		
                if(contentUri != null)
                {
                    intent.putExtra("com.draratro.snei.mu.intent.extra.URI", contentUri);
                }

        Intent startupIntent = new Intent(this, StartupActivity.class);

            // StartupActivity receives the inner intent as a Parcelable extra, together with the
            // intent_launcher marker.
            startupIntent.putExtra("activity_after_startup", intent);
            startupIntent.putExtra("intent_launcher", true);
			startupIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK); 
			startupIntent.setAction(Intent.ACTION_MAIN);

	    startupIntent.putExtra("com.draratro.snei.mu.intent.extra.TYPE", type);
	    startupIntent.putExtra("com.draratro.snei.mu.intent.extra.SUB_TYPE", subType);
	    startupIntent.putExtra("com.draratro.snei.mu.intent.extra.DATA", dataID);

            // The loading dialog is removed before finishing, so it is not left attached to a
            // finished activity.
            removeDialog(2);
            finish();
            startActivity(startupIntent);
            }
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        started = true;

        super.onCreate(savedInstanceState);
        setContentView(R.layout.startup_layout);

	// The dialog is shown before routing; routing then runs synchronously and, on success, removes
	// the dialog in launchStartup.
	showDialog(2);
	routeIntent();
    }

    @Override
    protected Dialog onCreateDialog(int id)
    {
        Dialog dialog = null;

        switch (id)
        {
        // ID 2 is the only dialog this class builds; every other ID goes to the default
        // implementation.
        case 2:
        {
            dialog = new Dialog(this, R.style.splashdialogstyle);
            dialog.setContentView(R.layout.startup_customdialog_splash_only_loading);
            dialog.setOnCancelListener(cancelListener);
            dialog.setOnKeyListener(keyListener);

            break;
        }
        default:
        {
            dialog = super.onCreateDialog(id);
            break;
        }

        }

        return dialog;
    }

    @Override
    public void onNewIntent(Intent intent)
    {
        // The action and extras are copied onto the existing intent rather than replacing it. The
        // data URI is not copied, so ACTION_VIEW_INFINITE delivered here routes with the data of
        // the intent the activity was created with.
        String incomingAction = intent.getAction();
        String type = intent.getStringExtra("com.draratro.snei.mu.intent.extra.TYPE");
        String subType = intent.getStringExtra("com.draratro.snei.mu.intent.extra.SUB_TYPE");
        String dataToPlay = intent.getStringExtra("com.draratro.snei.mu.intent.extra.DATA");
        getIntent().setAction(incomingAction);
        getIntent().putExtra("com.draratro.snei.mu.intent.extra.TYPE", type);
        getIntent().putExtra("com.draratro.snei.mu.intent.extra.SUB_TYPE", subType);
        getIntent().putExtra("com.draratro.snei.mu.intent.extra.DATA", dataToPlay);

		routeIntent();
    }

    @Override
    protected void onStop()
    {
        super.onStop();
        // Finishing on stop means the activity never stays in the back stack once it is hidden.
        finish();
    }
}
