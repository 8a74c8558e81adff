/*
 * Register variant of the my-channel action: the public constructor fills kind, data, comment and
 * lock but leaves id null, so toJson omits "id".
 */
package com.draratro.snei.mu.middleware.soda.api.event;

/**
 *	アクションのマイチャンネル系アイテム - 登録
 */
public class MyChannelRegisterActionItem extends MyChannelActionItem {

	/**
	 *	空アクションアイテムを生成する。
	 *	@attention 内部利用のみ。
	 */
	protected MyChannelRegisterActionItem() {
		super(ActionSubType.REGISTER);
	}
	
	public MyChannelRegisterActionItem(ObjectType objectType, String dataTitle, String comment, boolean lock) {
		super(MyChannelActionItem.ActionSubType.REGISTER);
		this.objectType = objectType;
		this.data = dataTitle;
		this.comment = comment;
		// The boolean is autoboxed, so lock is never null after this constructor and toJson always
		// writes it.
		this.lock = lock;
	}
}
