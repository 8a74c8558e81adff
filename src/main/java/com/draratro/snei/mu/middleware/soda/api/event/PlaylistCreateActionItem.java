/*
 * Create variant of the playlist action: the public constructor sets only the new playlist's name,
 * so guid stays null and toJson omits it.
 */
package com.draratro.snei.mu.middleware.soda.api.event;

/**
 *	アクションのプレイリスト系アイテム - 作成
 */
public class PlaylistCreateActionItem extends PlaylistActionItem {

	protected PlaylistCreateActionItem() {
		super(ActionSubType.CREATE);
	}

	/**
	 * プレイリスト名を指定してアクションアイテムを生成。
	 * @param name プレイリスト名
	 */
	public PlaylistCreateActionItem(String name) {
		this();
		setName(name);
	}
	
}
