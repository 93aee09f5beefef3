/*
 * Returns the name of the first device account of a given type, or an empty string when there is
 * none; getGoogleAccount asks for type "com.google".
 */
package com.plugin.Utility;

import android.accounts.AccountManager;
import android.content.Context;

public class Account
{
	public static String getGoogleAccount(Context context) { return getAccountByType(context, "com.google"); }
	public static String getAccountByType(Context context, String type)
	{
		AccountManager manager = AccountManager.get(context); 
	    android.accounts.Account[] accounts = manager.getAccountsByType(type); 
	    String possibleEmail = "";
	    if(accounts.length>0) possibleEmail = accounts[0].name;
	    
	    return possibleEmail;
	}
}
