/*
 * Resolves the asset guid for one channel's image role and wraps it, together with the channel
 * guid, in a one-row result list. prepare() supplies the channel and role before process(). exec()
 * builds the list itself instead of taking one from the helper.
 */
package com.draratro.snei.mu.middleware.soda.impl.provider.process;

import com.draratro.snei.mu.middleware.soda.impl.jwarp.OmniClientConfig;
import com.draratro.snei.mu.middleware.soda.impl.jwarp.OmniImageRole;
import com.draratro.snei.mu.middleware.soda.impl.jwarp.OmniObjectList;
import com.draratro.snei.mu.middleware.soda.impl.jwarp.exception.OmniException;
import com.draratro.snei.mu.middleware.soda.impl.provider.ChannelAsset;
import com.draratro.snei.mu.middleware.soda.impl.util.LogEx.modules;

public class ProcessGetChannelAssetGuid extends ProcessBase {

	protected final String TAGM = modules.CURSOR.name();
	protected final String TAGC = getClass().getSimpleName();

	protected String guid;
	protected OmniImageRole role;

	public ProcessGetChannelAssetGuid(final OmniClientConfig omniClientConfig, final String userAgent) {
		super(omniClientConfig, userAgent);
	}

	@Override
    public void exec() throws OmniException {
		// Whatever the helper returns, including null, is stored as the asset guid; a row is still
		// produced.
		final String assetGuid = warpQueryHelper.getChannelAssetGuid(guid, role);
		result = new OmniObjectList();
		final ChannelAsset channelAsset = new ChannelAsset();
		channelAsset.channelGuid = guid;
		channelAsset.assetGuid = assetGuid;
		result.add(channelAsset);
		// The list always holds exactly one ChannelAsset, so this sets count 1, start 0 and end 1.
		result.setCount(result.size());
		result.setStartIndex(0);
		result.setEndIndex(result.size());
	}

	public void prepare(final String channelGuid, final OmniImageRole role) {
		this.guid = channelGuid;
		this.role = role;
	}

	@Override
    public void process () {
		super.process();
	}

}
