/*
 * Maps store categories to the id strings that SearchProducts sends as its storeType parameter.
 */
package com.draratro.snei.np.nativeclient.api;

public enum StoreType {
	GAME("1"), VIDEO("2"), IN_GAME("3") , COMIC("4");
	
	private String id = null;
	StoreType(String id){
		this.id = id;
	}
	
	public String getId(){
		return this.id;
	}
}
