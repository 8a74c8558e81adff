package com.draratro.snei.np.nativeclient.api;

/**
 * Console types and their protocol values.
 */
public enum ConsoleType {
	/**
	 * Each constant carries the string value sent to the server. No constant uses "2".
	 */
	PS3("0"),
	PSP("1"),
	PCAPP("3"),
	BIVL("4"),
	Xperia("5");

	private String type = null;

	ConsoleType(String type) {this.type = type;}
	public String getType() {return this.type;}
}
