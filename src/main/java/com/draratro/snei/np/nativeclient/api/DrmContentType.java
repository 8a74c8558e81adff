package com.draratro.snei.np.nativeclient.api;

/**
 * The kind of DRM content asked for, sent as the "drmContentType" request parameter.
 */
public enum DrmContentType {
	ALL("0");

	private String id = null;
	DrmContentType(String id){
		this.id = id;
	}

	public String getId(){
		return this.id;
	}
}
