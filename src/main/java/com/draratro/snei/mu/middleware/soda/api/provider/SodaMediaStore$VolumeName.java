package com.draratro.snei.mu.middleware.soda.api.provider;

/**
 * Defines names of volumes supported by MediaStore.
 * 
 */
public enum SodaMediaStore$VolumeName {
	/**
	 * Content external.
	 */
	external,
	/**
	 * internal.
	 */
	internal
}
