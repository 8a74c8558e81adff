package com.draratro.snei.mu.phone.webview.activity;

import android.app.Activity;

import com.draratro.snei.mu.phone.fw.application.QriocityMusicApplication;
import com.draratro.snei.mu.phone.player.cache.PlayerSettings;
import com.draratro.snei.mu.phone.player.service.PlayerService;
import com.draratro.snei.mu.phone.player.service.PlayerServiceConnection;
import com.draratro.snei.mu.phone.util.AppRestarter;

/**
 * JavaScript interface object that the webview uses to send back messages
 * to the native application
 */
class ActivityLiquidGRCWebview$JsObjPurchaseFlow {
	final ActivityLiquidGRCWebview webview;
	private Activity context;
	QriocityMusicApplication appContext;

	public ActivityLiquidGRCWebview$JsObjPurchaseFlow( ActivityLiquidGRCWebview webview, final Activity activity )
  	{
  		this.webview = webview;
  		context= activity;
  		appContext = (QriocityMusicApplication)activity.getApplicationContext();
  	}
	public void close()
    {
		/*
		 * If the player service is in the foreground, pause playback first.
		 */
		PlayerServiceConnection player = PlayerSettings.getInstance().getPlayerState();
	    if (PlayerService.isForeground()) {
	        player.getService().pause();
	    }
      if(webview.url.equals("REDEEM_VOUCHER")){
    	  appContext.getLicenseManager().clear();
    	  webview.authenticate();
      }else{
    	  context.finish();
    	  appContext.getLicenseManager().clear();
    	  AppRestarter.restartAppDefault(webview.getApplication());
      }	
    }
	public void passCredentialInfo( final String msg)
    {
	   appContext.setPageSource(msg);
	   appContext.offlineModeEnabled = true;
    }
  }
