/*
 * Delete variant of the playlist action, identified only by the playlist GUID it sets; the name
 * and lists stay unset.
 */
package com.draratro.snei.mu.middleware.soda.api.event;

/**
 *	アクションのプレイリスト系アイテム - 削除
 */
public class PlaylistDeleteActionItem extends PlaylistActionItem {

	protected PlaylistDeleteActionItem() {
		super(ActionSubType.DELETE);
	}
	
	public PlaylistDeleteActionItem(String guid) {
		this();
		setGuid(guid);
	}
}
