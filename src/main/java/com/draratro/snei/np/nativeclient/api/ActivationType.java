package com.draratro.snei.np.nativeclient.api;

/**
 * Activation types and their protocol values.
 */

public enum ActivationType {
	/**
	 * Each constant carries the string value sent to the server.
	 */
	PSN_GAME("1"),
	MARLIN_VIDEO_COMIC("2"),
	MUSIC("3");

	private String type = null;
	
	ActivationType(String type)	{this.type = type;}
	public String getType(){return type;}
}
