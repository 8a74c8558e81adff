/*
 * Delete variant of the my-channel action: its public constructor sets only the id, so toJson
 * writes just "type" and "id".
 */
package com.draratro.snei.mu.middleware.soda.api.event;

/**
 *	アクションのマイチャンネル系アイテム - 削除
 */
public class MyChannelDeleteActionItem extends MyChannelActionItem {
	
	protected MyChannelDeleteActionItem() {
		super(ActionSubType.DELETE);
	}

	/**
	 *	オブジェクトGUIDからアクションアイテムを生成する。
	 *	@param objectGuid マイチャンネルのオブジェクトGUID
	 *	@sa MyChannelRegisterActionItem
	 */
	public MyChannelDeleteActionItem(String objectGuid) {
		super(ActionSubType.DELETE);
		this.id = objectGuid;
	}
}
