/*
 * Builds a startswith search against the catalogue URL that always asks for artists, releases and
 * tracks, with an optional prefix and per-kind result limit.
 */
package com.draratro.snei.mu.middleware.soda.impl.jwarp;

public class OmniStartsWithRequest extends OmniRequest {

	public OmniStartsWithRequest(OmniClientConfig clientConfig) {
		super(clientConfig.catalogueUrl, "searchresults/startswith");
		// objectKind is repeated once per kind to request all three.
		url.addParameterComponent(new OmniWarpUrl.UrlComponent(OmniWarpUrl.UrlComponentType.NORMAL, "objectKind", "artist"));
		url.addParameterComponent(new OmniWarpUrl.UrlComponent(OmniWarpUrl.UrlComponentType.NORMAL, "objectKind", "release"));
		url.addParameterComponent(new OmniWarpUrl.UrlComponent(OmniWarpUrl.UrlComponentType.NORMAL, "objectKind", "track"));
	}

	public void setStartsWith(String startsWith){
		// A null or empty prefix adds no startsWith parameter.
		if ( startsWith != null && startsWith.length() > 0 ){
			url.addParameterComponent(new OmniWarpUrl.UrlComponent(OmniWarpUrl.UrlComponentType.NORMAL, "startsWith", startsWith));
		}
	}

	public void setMaxResultsPerKind(int maxResults){
		// Values outside 0 to 100 are ignored; for example 150 sends no maxResults parameter.
		if ( maxResults >= 0 && maxResults <= 100 ){
			url.addParameterComponent(new OmniWarpUrl.UrlComponent(OmniWarpUrl.UrlComponentType.NORMAL, "maxResults", Integer.toString(maxResults)));
		}
	}
}
