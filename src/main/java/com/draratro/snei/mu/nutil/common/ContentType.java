/*
 * Lists the content kinds that ProductCodeResolver maps to product codes.
 */
package com.draratro.snei.mu.nutil.common;

public enum ContentType {
	VIDEO,
	MUSIC,
	COMIC,
	GAME
}
