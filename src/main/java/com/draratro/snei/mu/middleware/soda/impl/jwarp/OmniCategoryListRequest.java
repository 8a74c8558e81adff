/*
 * Builds a request for the category listing on the editorial URL. The enum form of setCategoryKind
 * picks the path suffix: four kinds each replace the NORMAL path-append components with one
 * "kind=.../categories" segment, NONE removes them, and the other kinds throw. The string forms of
 * setObjectKind and setCategoryKind add FILTERABLE query parameters instead. The filter-type
 * methods forward to an OmniFilterable built with this request.
 */
package com.draratro.snei.mu.middleware.soda.impl.jwarp;

import com.draratro.snei.mu.middleware.soda.impl.jwarp.IOmniFilterable.FilterType;
import com.draratro.snei.mu.middleware.soda.impl.jwarp.OmniWarpUrl.UrlComponent;
import com.draratro.snei.mu.middleware.soda.impl.jwarp.OmniWarpUrl.UrlComponentType;
import com.draratro.snei.mu.middleware.soda.impl.jwarp.exception.OmniException;

import java.util.Date;

public class OmniCategoryListRequest extends OmniListRequest {
	/**
	 * Starts as NONE, so validate passes even if setCategoryKind is never called.
	 */
	private OmniCategoryKind categoryKind = OmniCategoryKind.NONE;
	/**
	 * Delegate constructed with this request; clearFilters and every setFilterType overload
	 * forward to it.
	 */
	private final IOmniFilterable filterable = new OmniFilterable(this);
	
	public OmniCategoryListRequest(OmniClientConfig clientConfig) {
		super(clientConfig.editorialUrl, "categories");
	}
	
	
	public void clearFilters() {
		filterable.clearFilters();
	}
	
	public void setCategoryKind(OmniCategoryKind categoryKind) {
		// set category kind
		switch (categoryKind) {
		case WEB_HOME:
			// Clearing first makes repeated calls replace the kind segment rather than stack a
			// second one.
			url.clearPathAppendTypeComponent(UrlComponentType.NORMAL);
			// Spaces are already percent-encoded as %20 in the segment text.
			url.addPathAppendComponent(new UrlComponent(UrlComponentType.NORMAL, "kind=WEB%20HOME/categories", null));
			break;
		case GENRE:
			url.clearPathAppendTypeComponent(UrlComponentType.NORMAL);
			url.addPathAppendComponent(new UrlComponent(UrlComponentType.NORMAL, "kind=genre%20categories/categories", null));
			break;
		case CHANNEL:
			url.clearPathAppendTypeComponent(UrlComponentType.NORMAL);
			url.addPathAppendComponent(new UrlComponent(UrlComponentType.NORMAL, "kind=channels/categories", null));
			break;
		case PLAYLIST:
			url.clearPathAppendTypeComponent(UrlComponentType.NORMAL);
			url.addPathAppendComponent(new UrlComponent(UrlComponentType.NORMAL, "kind=playlists/categories", null));
			break;
		case NONE:
			url.clearPathAppendTypeComponent(UrlComponentType.NORMAL);
			break;
		// ARTIST, TRACK and RELEASE land here, and the categoryKind field keeps its old value
		// because the throw skips the update.
		default:
			throw new RuntimeException("NOT IMPLEMENTED");
		}
		// update member field
		this.categoryKind = categoryKind;
	}

	@Override
	public boolean validate() {
		// Every kind the setter takes passes, the default NONE included.
		return super.validate() && categoryKind != null;
	}

	public void setFilterType(FilterType type) throws OmniException {
		filterable.setFilterType(type);
	}

	public void setFilterType(FilterType type, String date) throws OmniException {
		filterable.setFilterType(type, date);
	}

	public void setFilterType(FilterType type, Date date) throws OmniException {
		filterable.setFilterType(type, date);
	}
	
	/**
	 * A null value adds nothing. Nothing is cleared first, unlike in the enum setter.
	 */
	public void setObjectKind(String objectKind) {
		String key = "objectKind";
		if (objectKind != null) {
			url.addParameterComponent(new UrlComponent(UrlComponentType.FILTERABLE, key, objectKind));
		}
	}
	

	/**
	 * Shares its name with the enum setter but changes neither the path nor the categoryKind
	 * field; it only adds a FILTERABLE parameter.
	 */
	public void setCategoryKind(String categoryKind) {
		String key = "categoryKind";
		if (categoryKind != null) {
			url.addParameterComponent(new UrlComponent(UrlComponentType.FILTERABLE, key, categoryKind));
		}
	}
	
}
