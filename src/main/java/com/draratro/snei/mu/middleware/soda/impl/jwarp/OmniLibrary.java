/*
 * Points a request at either a customer's library path or the default one, and picks the HTTP
 * method to match.
 */
package com.draratro.snei.mu.middleware.soda.impl.jwarp;

import com.draratro.snei.mu.middleware.soda.impl.jwarp.OmniRequest.HttpOperation;
import com.draratro.snei.mu.middleware.soda.impl.jwarp.OmniWarpUrl.UrlComponent;
import com.draratro.snei.mu.middleware.soda.impl.jwarp.OmniWarpUrl.UrlComponentType;

public class OmniLibrary implements IOmniLibrary {
	private OmniRequest request;
	public OmniLibrary(OmniRequest request) {
		this.request = request;
	}

	/**
	 * Each method first clears any LIBRARY path component, so at most one customer path stays on
	 * the URL across repeated calls. With isUser set, the path becomes "customers/" plus the id.
	 * Otherwise the path is left without it and the method falls back to GET.
	 */
	public void addToLibrary(boolean isUser, String id) {
		if (isUser)
		{
			request.url.clearPathTypeComponent(UrlComponentType.LIBRARY);
			request.url.addPathComponent(new UrlComponent(UrlComponentType.LIBRARY, "customers/"+id, null));
			// Adding to a customer library is sent as a POST. Getting uses GET and updating uses
			// PUT.
			request.operation = HttpOperation.POST;
		}
		else 
		{
			request.url.clearPathTypeComponent(UrlComponentType.LIBRARY);
			request.operation = HttpOperation.GET;
		}
	}

	public void getFromLibrary(boolean isUser, String id) {
		if (isUser)
		{
			request.url.clearPathTypeComponent(UrlComponentType.LIBRARY);
			request.url.addPathComponent(new UrlComponent(UrlComponentType.LIBRARY, "customers/"+id, null));
			request.operation = HttpOperation.GET;
		}
		else 
		{
			request.url.clearPathTypeComponent(UrlComponentType.LIBRARY);
			request.operation = HttpOperation.GET;
		}
	}

	public void updateLibrary(boolean isUser, String id) {
		if (isUser)
		{
			request.url.clearPathTypeComponent(UrlComponentType.LIBRARY);
			request.url.addPathComponent(new UrlComponent(UrlComponentType.LIBRARY, "customers/"+id, null));
			request.operation = HttpOperation.PUT;
		}
		else 
		{
			request.url.clearPathTypeComponent(UrlComponentType.LIBRARY);
			request.operation = HttpOperation.GET;
		}
	}
}
