/*
 * Turns an external search intent into a search screen. SUB_TYPE artist, album or track, each with
 * TYPE "plain", opens ActivityTabSearchCommon on tab 0, 1 or 2 with DATA as the search key. No
 * BrowseSession is started: initLoaders either launches the search screen or logs why it cannot,
 * and it finishes in both cases. The content view shows the startup layout with a progress-only
 * dialog, and id 4 builds a network error alert; cancel, key and OK events on these dialogs go to
 * the listener fields.
 */
package com.draratro.snei.mu.phone.browser.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;

import com.draratro.snei.mu.nutil.Logger;
import com.draratro.snei.mu.phone.R;

/**
 * Holds no presenters; its only state is the three dialog listeners, each built with this
 * activity.
 */
public class ActivityIntentSearch extends ActivityBrowserBase {

    /**
     * OK button listener of the network error dialog.
     */
    private DialogInterface.OnClickListener finishClickListener = new SearchFinishOnClickListener(this);
    /**
     * Cancel listener shared by the loading dialog and the network error dialog.
     */
    private DialogInterface.OnCancelListener finishCancelListener = new SearchFinishOnCancelListener(this);
    /**
     * Key listener shared by both dialogs.
     */
    private DialogInterface.OnKeyListener keyListener = new SearchKeyListener(this);

    
    
    // Dispatches the incoming intent by its sub type
    @Override
    protected void initLoaders() {
        // Each sub type needs TYPE "plain" rather than "guid". DATA is not checked and goes on as
        // SEARCH_KEY as read, so a missing DATA extra yields a null key.
        if (this.getIntent().getStringExtra("com.draratro.snei.mu.intent.extra.SUB_TYPE") != null) {
            if (this.getIntent().getStringExtra("com.draratro.snei.mu.intent.extra.SUB_TYPE").equals("artist")) {
                if (this.getIntent().hasExtra("com.draratro.snei.mu.intent.extra.TYPE") && this.getIntent().getStringExtra("com.draratro.snei.mu.intent.extra.TYPE").equals("plain")) {
                    String data = this.getIntent().getStringExtra("com.draratro.snei.mu.intent.extra.DATA");
                    Intent searchIntent = new Intent(getBaseContext(), ActivityTabSearchCommon.class);
                    searchIntent.putExtra("IS_MYLIB", false);
                    // Artist search opens tab 0 and adds IS_ARTIST_ALBUM; album uses tab 1 with
                    // IS_ALBUM_TRACK, and track uses tab 2 with neither.
                    searchIntent.putExtra("TAB_INDEX", 0);
                    searchIntent.putExtra("SEARCH_KEY", data);
                    searchIntent.putExtra("IS_ARTIST_ALBUM", true);
                    searchIntent.putExtra("External", true);
                    // NEW_TASK, CLEAR_TOP and CLEAR_TASK start the search screen in a cleared
                    // task, and the SEARCH action is set before the launch.
                    searchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    searchIntent.setAction("com.draratro.snei.mu.intent.action.SEARCH");
                    this.startActivity(searchIntent);
                    // Finishing right after the launch keeps this launcher screen from staying
                    // open behind the search screen.
                    this.finish();
                } 
                else {
                    Logger.debug("IntentLaucnher", "No type key");
                    this.finish();
                }
            }
            else if (this.getIntent().getStringExtra("com.draratro.snei.mu.intent.extra.SUB_TYPE").equals("album")) {
                if (this.getIntent().hasExtra("com.draratro.snei.mu.intent.extra.TYPE") && this.getIntent().getStringExtra("com.draratro.snei.mu.intent.extra.TYPE").equals("plain")) {
                    String data = this.getIntent().getStringExtra("com.draratro.snei.mu.intent.extra.DATA");
                    Intent searchIntent = new Intent(getBaseContext(), ActivityTabSearchCommon.class);
                    searchIntent.putExtra("IS_MYLIB", false);
                    // Same extras as the artist branch, except TAB_INDEX 1 and IS_ALBUM_TRACK in
                    // place of IS_ARTIST_ALBUM.
                    searchIntent.putExtra("TAB_INDEX", 1);
                    searchIntent.putExtra("SEARCH_KEY", data);
                    searchIntent.putExtra("IS_ALBUM_TRACK", true);
                    searchIntent.putExtra("External", true);
                    searchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    searchIntent.setAction("com.draratro.snei.mu.intent.action.SEARCH");
                    this.startActivity(searchIntent);
                    this.finish();
                } 
                else {
                    Logger.debug("IntentLaucnher", "No type key");
                    this.finish();
                }
            }
            else if (this.getIntent().getStringExtra("com.draratro.snei.mu.intent.extra.SUB_TYPE").equals("track")) {
                if (this.getIntent().hasExtra("com.draratro.snei.mu.intent.extra.TYPE") && this.getIntent().getStringExtra("com.draratro.snei.mu.intent.extra.TYPE").equals("plain")) {
                    String data = this.getIntent().getStringExtra("com.draratro.snei.mu.intent.extra.DATA");
                    Intent searchIntent = new Intent(getBaseContext(), ActivityTabSearchCommon.class);
                    searchIntent.putExtra("IS_MYLIB", false);
                    // Track search uses TAB_INDEX 2 and only the common extras.
                    searchIntent.putExtra("TAB_INDEX", 2);
                    searchIntent.putExtra("SEARCH_KEY", data);
                    searchIntent.putExtra("External", true);
                    searchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    searchIntent.setAction("com.draratro.snei.mu.intent.action.SEARCH");
                    this.startActivity(searchIntent);
                    this.finish();
                } 
                else {
                    Logger.debug("IntentLaucnher", "No type key");
                    this.finish();
                }
            }
            else {
                // Any other sub type is rejected here, for example "channel", which the play
                // intent activity accepts.
                Logger.debug("IntentLaucnher", "Invalid sub type");
                this.finish();
            }
        } 
        else {
            Logger.debug("IntentLaucnher", "No sub type key");
            this.finish();
        }
    }

    /**
     * Gives the base class the catalog title string resource id.
     */
    @Override
    public int onComplete() {
        return R.string.CATALOG_TITLE_TXT;
    }

    /**
     * Empty override without a super call, so no action bar setup runs.
     */
    @Override
    protected void setupActionBar() {
    }

    @Override
    protected void setupContentViews() {
        this.setContentView(R.layout.startup_layout);
        // Shows dialog 2, which onCreateDialog builds as the progress-only dialog.
        showDialog(2);
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        Dialog dialog = null;
        AlertDialog.Builder builder = null;
        // Id 2 builds the loading dialog and id 4 the network error alert; any other id goes to
        // the base class.
        switch(id) {
            // Create searching dialog (only progress bar)
            case 2:
                dialog = new Dialog(this, R.style.splashdialogstyle);
                dialog.setContentView(R.layout.startup_customdialog_splash_only_loading);
                dialog.setOnCancelListener(this.finishCancelListener);
                dialog.setOnKeyListener(this.keyListener);
                break;
            // Create network error dialog
            case 4:
                builder = new AlertDialog.Builder(this);
                // Uses the same cancel and key listeners as the loading dialog. Its only button is
                // OK, handled by finishClickListener.
                dialog = builder.setTitle(R.string.NETWORK_UNAVAILABLE_TXT)
                       .setMessage(R.string.NETWORK_UNAVAILABLE_DESC_TXT)
                       .setOnCancelListener(this.finishCancelListener)
                       .setNeutralButton(R.string.OK_BUTTON_TXT, this.finishClickListener)
                       .setOnKeyListener(this.keyListener)
                       .create();
                break;
            default:
                dialog = super.onCreateDialog(id);
                break;
        }
        
        return dialog;
    }
}
