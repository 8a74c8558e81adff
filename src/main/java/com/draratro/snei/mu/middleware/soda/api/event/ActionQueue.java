package com.draratro.snei.mu.middleware.soda.api.event;

import java.util.EnumSet;

/**
 *	ユーザーアクションのキュー。
 *	Items are processed in the order they were added, one at a time on the queue's own thread,
 *	while the queue runs. Each processed item is reported to the progress listeners whose filter
 *	holds its type. A processed item leaves the queue, except after a network failure: it then
 *	stays first and the queue stops, until it is started again or the item is removed.
 */
public interface ActionQueue {

	/** The item was processed. */
	int ERROR_NONE = 0;
	/** The item failed. */
	int ERROR_FAILED = 0x80000001;
	/** No process handles the item's type. */
	int ERROR_NOT_SUPPORTED = 0x80000002;
	/** The item's arguments were rejected. */
	int ERROR_ILLEGAL_ARGUMENT = 0x80000004;
	/** The queue could not store the item. */
	int ERROR_NO_STORAGE = 0x80000005;
	/** The network failed; the item stays in the queue. */
	int ERROR_NETWORK = 0x80000006;
	/** The server refused the item. */
	int ERROR_SERVER = 0x80000007;

	/**
	 *	処理結果の通知を受けるリスナー。
	 */
	interface OnProgressListener {
		/**
		 * The action types this listener is told about.
		 */
		EnumSet<ActionItem.ActionType> filterAction();

		/**
		 * @param item the processed item
		 * @param errorCode ERROR_NONE, or one of the other ERROR_ codes
		 * @param remainingCount the items still in the queue
		 */
		void onActionProcessed(ActionItem item, int errorCode, int remainingCount);
	}

	/**
	 * Adds an item at the end. A running queue processes it in turn.
	 */
	void add(ActionItem item);

	/**
	 * Removes an item that is still in the queue.
	 * @return true if it was there
	 */
	boolean remove(ActionItem item);

	/**
	 * Starts processing; the queue then keeps processing the items added later, until stopped.
	 */
	void start();

	/**
	 * Stops after the item being processed; the remaining items stay.
	 */
	void stop();

	boolean isRunning();

	boolean isEmpty();

	int size();

	/**
	 * Drops every item not yet processed.
	 */
	void clear();

	/**
	 * Stops the queue and drops its listeners; the caller is done with it.
	 */
	void release();

	void addProgressListener(OnProgressListener listener);

	void removeProgressListener(OnProgressListener listener);

	void removeAllProgressListeners();
}
