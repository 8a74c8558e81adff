/*
 * Rename variant of the playlist action: it sets the target playlist GUID and its new name, both
 * written by toJson when non-null.
 */
package com.draratro.snei.mu.middleware.soda.api.event;

/**
 *	アクションのプレイリスト系アイテム - リネーム
 */
public class PlaylistRenameActionItem extends PlaylistActionItem {

	protected PlaylistRenameActionItem() {
		super(ActionSubType.RENAME);
	}
	
	public PlaylistRenameActionItem(String guid, String name) {
		this();
		setGuid(guid);
		setName(name);
	}
}
