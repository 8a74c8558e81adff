/*
 * Trampoline activity that turns an incoming shared link into one of the app's own intents. It
 * parses the link's ID and type with SocialShareLinks. Albums and artists go to the browse action,
 * tracks to the play action, playlists and home to the home action, and genres, channels and
 * errors to the share-error action.
 */
package com.draratro.snei.mu.phone.socialshare;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

public class SocialSharedIntentReceiver extends Activity {

	
	@Override
	protected void onStop() {
		super.onStop();
		// Finishing when the activity stops means it does not linger in the back stack after
		// handing off.
		finish();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		Intent incomingIntent = getIntent();
		if (incomingIntent != null) {
			Uri data = incomingIntent.getData();
			String url = data.toString();
			String id = SocialShareLinks.parseShareId(url);
			ShareType type = SocialShareLinks.parseShareType(url);
			// type is never null, because parseShareType falls back to SHARE_ERROR.
			if (id != null && type != null) {
				Intent newIntent = null;
				switch (type) {
				// Albums and artists are browsed by guid, and the sub type tells the target which
				// kind of resource the ID names.
				case SHARE_ALBUM:
					newIntent = new Intent("com.draratro.snei.mu.intent.action.BROWSE");
					newIntent.putExtra("com.draratro.snei.mu.intent.extra.TYPE",
							"guid");
					newIntent.putExtra("com.draratro.snei.mu.intent.extra.SUB_TYPE",
							"album");
					newIntent.putExtra("com.draratro.snei.mu.intent.extra.DATA", id);					
					break;
				case SHARE_ARTIST:
					newIntent = new Intent("com.draratro.snei.mu.intent.action.BROWSE");
					newIntent.putExtra("com.draratro.snei.mu.intent.extra.TYPE",
							"guid");
					newIntent.putExtra("com.draratro.snei.mu.intent.extra.SUB_TYPE",
							"artist");
					newIntent.putExtra("com.draratro.snei.mu.intent.extra.DATA", id);					
					break;
				case SHARE_TRACK:
					newIntent = new Intent("com.draratro.snei.mu.intent.action.PLAY");
					newIntent.putExtra("com.draratro.snei.mu.intent.extra.TYPE",
							"guid");
					newIntent.putExtra("com.draratro.snei.mu.intent.extra.SUB_TYPE",
							"track");
					newIntent.putExtra("com.draratro.snei.mu.intent.extra.DATA", id);					
					break;
				// Playlist links do not open the playlist. They land on the home screen, and the
				// parsed ID is not passed on.
				case SHARE_PLAYLIST:
					newIntent = new Intent("com.draratro.snei.mu.intent.action.HOME");
					break;
				case SHARE_HOME:
					newIntent = new Intent("com.draratro.snei.mu.intent.action.HOME");
					break;
				case SHARE_GENRE:
				case SHARE_CHANNEL:
				case SHARE_ERROR:
					newIntent = new Intent("com.draratro.snei.mu.intent.action.SOCIAL_SHARE_ERROR");					
					break;
				default:
					break;
				}
				startActivity(newIntent);					
			}
		}
	}	

}
