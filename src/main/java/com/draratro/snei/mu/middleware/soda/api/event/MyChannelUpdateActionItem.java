/*
 * Update variant of the my-channel action; it only fixes the subtype to UPDATE and has no public
 * constructor.
 */
package com.draratro.snei.mu.middleware.soda.api.event;

/**
 *	アクションのマイチャンネル系アイテム - 更新
 */
public class MyChannelUpdateActionItem extends MyChannelActionItem {

	protected MyChannelUpdateActionItem() {
		super(ActionSubType.UPDATE);
	}
}
