/*
 * Fetches the releases an artist shares with the given collaborators, paged by the list query
 * parameters. prepare() stores the three inputs, and exec() passes them to the helper and keeps
 * the returned list as the result.
 */
package com.draratro.snei.mu.middleware.soda.impl.provider.process;

import com.draratro.snei.mu.middleware.soda.impl.jwarp.OmniClientConfig;
import com.draratro.snei.mu.middleware.soda.impl.jwarp.exception.OmniException;
import com.draratro.snei.mu.middleware.soda.impl.jwarp.util.WarpQueryHelper.ListQueryParams;
import com.draratro.snei.mu.middleware.soda.impl.util.LogEx.modules;

public class ProcessGetArtistCollaborativeReleases extends ProcessBase {

	protected final String TAGM = modules.CURSOR.name();
	protected final String TAGC = getClass().getSimpleName();

	protected String artistGuid;
	protected String collaborators;
	protected ListQueryParams listQueryParams;

	public ProcessGetArtistCollaborativeReleases(final OmniClientConfig omniClientConfig, final String userAgent) {
		super(omniClientConfig, userAgent);
	}

	@Override
    public void exec() throws OmniException {
		// The list is kept as returned; unlike ProcessGetArtist, this class sets no count or index
		// range of its own.
		result = warpQueryHelper.getArtistCollaborativeReleases(artistGuid, collaborators, listQueryParams);
	}

	/**
	 * These values must be set before process(), because exec() reads them on the worker thread.
	 */
	public void prepare(final String artistGuid, final String collaborators, final ListQueryParams listQueryParams) {
		this.artistGuid = artistGuid;
		this.collaborators = collaborators;
		this.listQueryParams = listQueryParams;
	}

	@Override
    public void process () {
		super.process();
	}

}
