/*
 * Add variant of the playlist action: it targets one playlist GUID and collects the track, album
 * and playlist GUIDs to add to it. It widens the protected list adders to public. It also adds
 * single-item forms, each wrapping one GUID in a one-element list and passing it on, so calls
 * append in order.
 */
package com.draratro.snei.mu.middleware.soda.api.event;

import java.util.ArrayList;
import java.util.List;

/**
 *	アクションのプレイリスト系アイテム - 再生リストへの追加
 */
public class PlaylistAddActionItem extends PlaylistActionItem {

	protected PlaylistAddActionItem() {
		super(ActionSubType.ADD);
	}

	public PlaylistAddActionItem(String guid) {
		this();
		setGuid(guid);
	}

	@Override
	public void addTracks(List tracks) {
		super.addTracks(tracks);
	}

	@Override
	public void addAlbums(List albums) {
		super.addAlbums(albums);
	}

	/**
	 * トラックGUIDを追加。
	 * @param aTrackGuid トラックGUID
	 */
	public void addTrack(String aTrackGuid) {
		List list = new ArrayList();
		list.add(aTrackGuid);
		// E.g. addTrack("a") then addTrack("b") leaves tracks as [a, b], and toJson writes
		// "tracks":["a","b"].
		this.addTracks(list);
	}

	/**
	 * アルバムGUIDを追加。
	 * @param albumGuid アルバムGUID
	 */
	public void addAlbum(String albumGuid) {
		List list = new ArrayList();
		list.add(albumGuid);
		this.addAlbums(list);
	}

	@Override
	public void addPlaylists(List playlists) {
		super.addPlaylists(playlists);
	}

	/**
	 * プレイリストGUIDを追加。
	 * @param aPlaylistGuid プレイリストGUID
	 */
	public void addPlaylist(String aPlaylistGuid) {
		List list = new ArrayList();
		list.add(aPlaylistGuid);
		this.addPlaylists(list);
	}

}
