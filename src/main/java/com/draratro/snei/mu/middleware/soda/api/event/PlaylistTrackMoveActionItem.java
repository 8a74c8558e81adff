/*
 * Track-move variant of the playlist action: the public constructor stores the playlist GUID plus
 * the source and target positions as a two-element index list.
 */
package com.draratro.snei.mu.middleware.soda.api.event;

import java.util.ArrayList;
import java.util.List;

/**
 *	アクションのプレイリスト系アイテム - トラックの移動
 */
public class PlaylistTrackMoveActionItem extends PlaylistActionItem {

	protected PlaylistTrackMoveActionItem() {
		super(ActionSubType.TRACK_MOVE);
	}

	/**
	 * @param playlistGuid プレイリストGUID
	 * @param from 移動元インデックス
	 * @param to 移動先インデックス
	 */
	public PlaylistTrackMoveActionItem(String playlistGuid, int from, int to) {
		this();
		setGuid(playlistGuid);
		List list = new ArrayList();
		list.add(Integer.valueOf(from));
		list.add(Integer.valueOf(to));
		// Order matters: index 0 is from and index 1 is to, e.g. from 2, to 5 is written as
		// "indexes":[2,5].
		addIndexes(list);
	}
}
