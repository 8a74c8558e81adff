/*
 * Runs one channel asset update as a chain of asynchronous requests, each callback class calling
 * back into this updater. The steps are categories, then each category's channels in turn, then a
 * prepare step returning the assets to update. After that comes one GUID request and one update
 * per asset, all issued at once. A non-null channelId marks a run in progress. finish,
 * reportFailure and a handled cancel all go through reset, which clears run state and releases the
 * resource handler, before telling the listener.
 */
package com.draratro.snei.mu.phone.channelasset.service;

import android.content.Context;

import com.draratro.snei.mu.middleware.soda.api.resourcecache.ResourceHandler;
import com.draratro.snei.mu.middleware.soda.api.resourcecache.ResourceServiceManager;
import com.draratro.snei.mu.phone.channelasset.service.action.AssetGuidAction;
import com.draratro.snei.mu.phone.channelasset.service.action.CategoryListAction;
import com.draratro.snei.mu.phone.channelasset.service.action.ChannelListAction;
import com.draratro.snei.mu.phone.channelasset.service.action.ChannelIconAction;
import com.draratro.snei.mu.phone.channelasset.service.action.ChannelUpdateAction;
import com.draratro.snei.mu.phone.channelasset.service.action.IconQuery;
import com.draratro.snei.mu.phone.channelasset.service.action.UpdateRequest;
import com.draratro.snei.mu.phone.channelasset.update.AssetKey;
import com.draratro.snei.mu.phone.channelasset.update.AssetRecord;
import com.draratro.snei.mu.phone.channelasset.update.ScreenDensity;
import com.draratro.snei.mu.phone.channelasset.update.UpdateError;
import com.draratro.snei.mu.phone.fw.npclientbase.b.TaskLog;

import java.util.ArrayList;
import java.util.List;

/**
 * Drives one update run: categories, then each category's channels, then preparation, then one
 * asset GUID request and one update per asset. Cancellation only sets a flag here; it takes effect at the next callback, through
 * handleCancelRequest.
 */
class ChannelAssetUpdater {

	private final Context context;
	private final ChannelAssetListener listener;

	/**
	 * Null when idle; set by switchChannel and cleared by reset.
	 */
	private String channelId = null;
	private ScreenDensity assetType = null;

	private boolean cancelRequested = false;
	/**
	 * Set when switchChannel gets a different channel mid-run, so the pending cancel restarts
	 * instead of reporting onCancelled.
	 */
	private boolean restartPending = false;

	private List categories = null;
	/**
	 * During channel listing, the index of the category whose channels are awaited.
	 */
	private int assetIndex = 0;
	/**
	 * Collects channels across categories, then is replaced by the prepared list in startUpdate;
	 * reset clears it in place, which also empties whatever list it was set to.
	 */
	private List assets = new ArrayList();
	private int completedCount = 0;

	/**
	 * Non-null only between startUpdate and reset; GUID and completion callbacks check it to drop
	 * replies from an ended run.
	 */
	private ResourceHandler resourceHandler = null;

	public ChannelAssetUpdater(Context context, ChannelAssetListener listener) {
		this.context = context;
		this.listener = listener;
	}

	private void requestAssetGuid(AssetRecord record, int idex) {

		AssetGuidCallback callback = new AssetGuidCallback(this, idex);
		// The record's path is sent as the channel, with the asset type stored at the time of the
		// request.
		String channel = record.getPath();

		TaskLog.infoFor(this, "request to get asset guid (channel=" + channel + ")");

		AssetGuidAction action = new AssetGuidAction(context, callback, channel, this.assetType);

		action.execute();
	}


	private void requestAssetUpdate(AssetRecord record, String guid) {

		UpdateCallback callback = new UpdateCallback(this);

		TaskLog.infoFor(this, "request to update channel asset (channel=" + record.getPath() + ",asset=" + guid + ")");

		ChannelIconAction action = new ChannelIconAction(context, callback, resourceHandler, guid, record, channelId, assetType);
		IconQuery data = new IconQuery(guid, record, channelId, assetType);

		action.executeWith(data);
	}


	void reportFailure(UpdateError error) {

		// State is reset before the listener hears of the error, so a listener that calls
		// switchChannel starts a fresh run.
		reset();

		listener.onError(error);
	}


	void onGuidReceived(String guid, int index) {

		// A reply from a run that has already ended is ignored.
		if (this.resourceHandler == null || index >= this.assets.size()) {
			return;
		}

		if (handleCancelRequest()) {
			return;
		}

		// A null or empty GUID fails the whole run, not just this asset.
		if (guid == null || guid.length() == 0) {
			reportFailure(UpdateError.ASSETGUID_NOTFOUND);
			return;
		}

		requestAssetUpdate((AssetRecord) this.assets.get(index), guid);
	}


	void onCategoriesReceived(List data) {

		if (handleCancelRequest()) {
			return;
		}

		// With no categories, preparation is requested with an empty list rather than listing any
		// channels.
		if (data == null || data.isEmpty()) {
			List names = new ArrayList();
			requestPrepareUpdate(names);
			return;
		}

		this.categories = data;
		this.assetIndex = 0;
		this.assets.clear();

		// Only the first category is requested here; onChannelsReceived asks for each next one.
		requestChannels((AssetKey) data.get(0));
	}


	/**
	 * The categories' channels are listed one category at a time; assetIndex is the category
	 * whose channels came, and after the last one the collected channels go to preparation.
	 */
	void onChannelsReceived(List data) {

		if (handleCancelRequest()) {
			return;
		}

		this.assets.addAll(data);
		// Example: with 3 categories, replies raise assetIndex to 1 and 2, requesting categories 1
		// and 2; at 3 the collected channels go to preparation.
		this.assetIndex++;

		if (this.assetIndex < this.categories.size()) {
			requestChannels((AssetKey) this.categories.get(this.assetIndex));
		} else {
			requestPrepareUpdate(this.assets);
		}
	}


	private void requestChannels(AssetKey category) {

		ChannelsCallback callback = new ChannelsCallback(this);

		TaskLog.infoFor(this, "request to get channels (category=" + category.getValue() + ")");

		ChannelListAction action = new ChannelListAction(this.context, callback, category.getValue());

		action.execute();
	}


	private void requestCategories() {

		CategoriesCallback callback = new CategoriesCallback(this);

		TaskLog.infoFor(this, "request to get channel asset categories");

		CategoryListAction action = new CategoryListAction(this.context, callback);

		action.execute();
	}


	private void requestPrepareUpdate(final List categories) {

		PrepareCallback callback = new PrepareCallback(this);

		TaskLog.infoFor(this, "request to prepare updating channel asset");

		ChannelUpdateAction action = new ChannelUpdateAction(this.context, callback);
		UpdateRequest data = new UpdateRequest(categories, this.channelId);

		action.executeWith(data);
	}


	final void onAssetUpdated() {

		// A completion from a run that has already ended is ignored.
		if (this.resourceHandler == null || this.completedCount >= this.assets.size()) {
			return;
		}

		completedCount++;

		// Progress is reported before the cancel check, so the listener sees every completed
		// count.
		listener.onProgress(completedCount, this.assets.size());

		// Example with 3 assets: after completions 1 and 2 a pending cancel stops the run, while
		// completion 3 finishes regardless of the cancel flag.
		if ((this.completedCount < this.assets.size()) && handleCancelRequest()) {
			return;
		}

		if (this.completedCount == this.assets.size()) {
			finish();
		}
	}


	final void startUpdate(List data) {

		if (handleCancelRequest()) {
			return;
		}

		// Nothing to update counts as success.
		if (data == null || data.isEmpty()) {
			finish();
			return;
		}

		this.assets = data;
		this.completedCount = 0;

		// The handler is made once per run; its connection listener ends the run if it fails to
		// connect.
		if (this.resourceHandler == null) {
			final ResourceConnectedListener listener = new ResourceConnectedListener(this);
			this.resourceHandler = ResourceServiceManager.create(this.context, listener);
		}

		// Every GUID request goes out at once; each callback carries its index, so the order of
		// replies does not matter for matching.
		for (int i = 0; i < this.assets.size(); i++) {
			AssetRecord record = (AssetRecord) assets.get(i);
			requestAssetGuid(record, i);
		}
	}


	private void finish() {

		reset();

		listener.onFinished();
	}


	/**
	 * キャンセル要求があれば状態をリセットし、切替待ちなら新しいチャンネルで再開する
	 * 
	 * @return キャンセル要求を処理した場合 true
	 */
	private boolean handleCancelRequest() {

		if (this.cancelRequested) {
			// Id, type and restart flag are read first because reset clears them.
			String id = this.channelId;
			ScreenDensity type = this.assetType;
			boolean restart = this.restartPending;

			reset();

			if (restart) {
				// channelId is now null, so switchChannel starts a new run from the category
				// request.
				switchChannel(id, type);
			} else {
				listener.onCancelled();
			}

			return true;
		}

		return false;
	}


	public void switchChannel(String channelId, ScreenDensity assetType) {

		// With no run a new one starts; the same channel mid-run changes only the stored asset
		// type.
		if (this.channelId == null) {
			requestCategories();
		} else if (!channelId.equals(this.channelId)) {
			this.restartPending = true;
			cancelRequest();
		}

		this.channelId = channelId;
		this.assetType = assetType;
	}


	public boolean cancelRequest() {

		boolean accepted = false;

		// An idle updater has nothing to cancel and returns false; otherwise the flag waits for
		// the next callback to act on it.
		if (this.channelId != null) {
			TaskLog.infoFor(this, "cancel is requested, wait...");
			this.cancelRequested = true;
			accepted = true;
		} else {
			TaskLog.infoFor(this, "cancel is not needed");
			accepted = false;
		}

		return accepted;
	}


	private void reset() {

		this.channelId = null;
		this.assetType = null;

		this.cancelRequested = false;
		this.restartPending = false;

		// This is the list handed in by onCategoriesReceived, so clearing it empties that caller's
		// list too.
		if (this.categories != null) {
			this.categories.clear();
			this.categories = null;
		}

		this.assetIndex = 0;
		this.assets.clear();
		this.completedCount = 0;

		if (this.resourceHandler != null) {
			this.resourceHandler.release();
			// Nulled so that late GUID and completion replies are dropped.
			this.resourceHandler = null;
		}
	}

}
