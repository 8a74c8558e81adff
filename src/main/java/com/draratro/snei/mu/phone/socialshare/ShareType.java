/*
 * Resource kinds a share link names. HOME and ERROR have no link paths.
 */
package com.draratro.snei.mu.phone.socialshare;

public enum ShareType {
	SHARE_ARTIST, SHARE_ALBUM, SHARE_TRACK, SHARE_CHANNEL, SHARE_PLAYLIST, SHARE_GENRE, SHARE_MEMBER, SHARE_HOME, SHARE_ERROR;
}
