/*
 * Builds outgoing share intents and parses incoming share links. A lazily created singleton holds
 * the type-to-path tables used to build links. The two parse methods are static and walk the
 * link's slash-separated segments: parseShareType takes the segment two after "munlimited:", and
 * parseShareId takes the segment after a known keyword, with any query removed.
 * SocialSharedIntentReceiver combines the two results to route a link.
 */
package com.draratro.snei.mu.phone.socialshare;

import android.content.Intent;

import java.util.HashMap;

public class SocialShareLinks {

	private HashMap plainPaths;
	/**
	 * Deep-link and ajax tables hold an entry for every type except SHARE_HOME and SHARE_ERROR.
	 */
	private HashMap deepLinkPaths;
	private HashMap ajaxPaths;
	private static SocialShareLinks instance = null;

	private SocialShareLinks() {
		plainPaths = new HashMap(); 
		deepLinkPaths = new HashMap(); 
		ajaxPaths = new HashMap(); 
		plainPaths.put(ShareType.SHARE_ARTIST, "artist");		
		plainPaths.put(ShareType.SHARE_ALBUM, "release");		
		plainPaths.put(ShareType.SHARE_TRACK, "track");		
		plainPaths.put(ShareType.SHARE_CHANNEL, "channel");		
		plainPaths.put(ShareType.SHARE_PLAYLIST, "playlist");		
		plainPaths.put(ShareType.SHARE_GENRE, "gogenre");		
		plainPaths.put(ShareType.SHARE_MEMBER, "gomember");		
		
		deepLinkPaths.put(ShareType.SHARE_ARTIST, "goartist");		
		deepLinkPaths.put(ShareType.SHARE_ALBUM, "goalbum");		
		deepLinkPaths.put(ShareType.SHARE_TRACK, "gosong");		
		deepLinkPaths.put(ShareType.SHARE_CHANNEL, "channel");		
		deepLinkPaths.put(ShareType.SHARE_PLAYLIST, "playlist");		
		deepLinkPaths.put(ShareType.SHARE_GENRE, "gogenre");		
		deepLinkPaths.put(ShareType.SHARE_MEMBER, "gomember");		
		
		ajaxPaths.put(ShareType.SHARE_ARTIST, "#artist");		
		ajaxPaths.put(ShareType.SHARE_ALBUM, "#album");		
		ajaxPaths.put(ShareType.SHARE_TRACK, "#song");		
		ajaxPaths.put(ShareType.SHARE_CHANNEL, "#channel");		
		ajaxPaths.put(ShareType.SHARE_PLAYLIST, "#playlist");		
		ajaxPaths.put(ShareType.SHARE_GENRE, "#genre");		
		ajaxPaths.put(ShareType.SHARE_MEMBER, "#member");		
		
	}
	
	/**
	 * 
	 * @return instance of SocialShareLinks
	 */
	public static synchronized SocialShareLinks getInstance() {
		// Because the method is synchronized, concurrent first calls still create only one
		// instance.
		if (instance == null) {
			instance = new SocialShareLinks();		
		}
		return instance ;
	}
	
	/**
	 * parse the url and return the ID
	 * @param  url url to parse
	 * @return ID in the url
	 */
	public static String parseShareId(String url) {
		String id = null;
		if (url != null) {
			String[] uriPaths = url.split("/");
			if (uriPaths.length > 0) {
				for (int i = 0; i < uriPaths.length; i++) {
					// Only artist, release, track and playlist keywords (plain or hash form) yield
					// an ID. A channel, genre or member link ends as "ERROR" or "home".
					if (uriPaths[i].equals("artist") 
							|| uriPaths[i].equals("release") 
							|| uriPaths[i].equals("track")  
							|| uriPaths[i].equals("playlist") 
							|| uriPaths[i].equals("#artist") 
							|| uriPaths[i].equals("#album") 
							|| uriPaths[i].equals("#song")  
							|| uriPaths[i].equals("#playlist")) {							
						// A keyword in the last segment has no ID after it, so the loop simply
						// continues.
						if (uriPaths.length > i + 1) {
							String idFragment = uriPaths[i + 1];
							int breakPoint = idFragment.indexOf("?"); 
							// In the example, "ABC?x=1" has "?" at index 3, so "ABC" is returned.
							return breakPoint >= 0 ? idFragment.substring(0, breakPoint) : idFragment;
						}
					} else if (uriPaths[i].equals("home")) {
						id = "home";
					} else {
						id = "ERROR";
					}
				}				
			}
		}
		return id;		
	}
	
	/**
	 * parse the url to return the shareType of the resource link URL 
	 * @param  url url to parse to get the type
	 * @return  shareType, or SHARE_ERROR if not found
	 */
	public static ShareType parseShareType(String url) {
		String type = null;
		if (url != null) {
			String[] uriPaths = url.split("/");
			if (uriPaths.length > 0) {
				for (int i = 0; i < uriPaths.length; i++) {
					if (uriPaths[i].equals("munlimited:")) {						
						if (uriPaths.length > i + 2) {
							type = uriPaths[i + 2];
							break;
						}
					}
				}				
			}
		}
		// Plain and hash forms map to the same type. Anything unmatched, including a link without
		// "munlimited:", gives SHARE_ERROR, so this method never returns null.
		if (type != null 
				&&  (type.equals("artist") || type.equals("#artist"))) {
			return ShareType.SHARE_ARTIST;
		} else if (type != null 
				&&  (type.equals("release") || type.equals("#album"))) {
			return ShareType.SHARE_ALBUM;			
		} else if (type != null 
				&&  (type.equals("track") || type.equals("#song"))) {
			return ShareType.SHARE_TRACK;			
		} else if (type != null 
				&&  (type.equals("channel") || type.equals("#channel"))) {
			return ShareType.SHARE_CHANNEL;			
		} else if (type != null 
				&&  (type.equals("playlist") || type.equals("#playlist"))) {
			return ShareType.SHARE_PLAYLIST;			
		} else if (type != null 
				&&  (type.equals("gogenre") || type.equals("#genre"))) {
			return ShareType.SHARE_GENRE;			
		} else if (type != null 
				&&  (type.equals("gomember") || type.equals("#member"))) {
			return ShareType.SHARE_MEMBER;			
		} else if (type != null 
				&&  (type.equals("home"))) {
			return ShareType.SHARE_HOME;			
		} 
		return ShareType.SHARE_ERROR;		
	}
		
	/**
	 *
	 * @param  shareMode link mode of the resource link
	 * @param  id resource id
	 * @param  type shareType of resource link
	 * @param  subject subject to share
	 * @return Intent that sends the resource link as text
	 */
	public Intent createShareIntent(ShareMode shareMode,String id, ShareType type, String subject) {
		// The base link gets the mode's path for the type. For example, DEEPLINK with SHARE_TRACK
		// and id "ABC" ends in "gosong/ABC/", and AJAX ends in "#song/ABC/".
		StringBuffer resourceLink = new StringBuffer("https://share.example/");
		if (shareMode.equals(ShareMode.DEEPLINK)) {
			//deeplink mode
			resourceLink.append((String)deepLinkPaths.get(type));
		} else if (shareMode.equals(ShareMode.AJAX)) {
			//ajax mode
			resourceLink.append((String)ajaxPaths.get(type));			
		}
		resourceLink.append("/");
		resourceLink.append(id);
		resourceLink.append("/");

		Intent broadcastIntent = new Intent(Intent.ACTION_SEND);
		broadcastIntent.setType("text/plain");
		broadcastIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
		
		// The built link goes out as plain text alongside the given subject.
		broadcastIntent.putExtra(Intent.EXTRA_TEXT, resourceLink.toString());
		return broadcastIntent;		
	}
	
}
