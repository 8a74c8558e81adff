/*
 * Sends an account's name to "setName.action": setParams always puts both names and adds the ASCII
 * forms and gender only when they are non-null, and printResult writes the raw reply.
 */
package com.draratro.snei.np.nativeclient.api;

import com.draratro.snei.np.nativeclient.NativeClient;
import com.draratro.snei.np.nativeclient.util.BinaryUtil;

import java.io.PrintStream;

public class SetName extends APIBase{

	public SetName(NativeClient client) {
		super(client, "setName.action");
	}
	
	public void printResult(){
		this.printDebug();
	}
	
	public void printResult(PrintStream out){
		out.println(BinaryUtil.toHexStringForDebug(response));
		this.getParser();
	}
	
	/**
	 * Only the ASCII names and gender are optional; firstName and lastName are put even if null.
	 */
	public void setParams(String firstName, String lastName, String firstNameASCII, String lastNameASCII, String gender){

		this.params.put("account.firstName", firstName);
		this.params.put("account.lastName", lastName);

		if (firstNameASCII != null) {
			this.params.put("account.firstNameASCII", firstNameASCII);
		}
		if (lastNameASCII != null) {
			this.params.put("account.lastNameASCII", lastNameASCII);
		}
		if (gender != null) {
			this.params.put("account.gender", gender);
		}		
	}
}
