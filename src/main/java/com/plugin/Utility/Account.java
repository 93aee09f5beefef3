package com.plugin.Utility;

import android.accounts.AccountManager;
import android.content.Context;

public class Account
{
	public static String getGoogleAccount(Context context) { return getAccountByType(context, "com.google"); }
	/**
	 * Returns the name of the first account of the given type, or an empty string when none
	 * exists.
	 */
	public static String getAccountByType(Context context, String type)
	{
		AccountManager manager = AccountManager.get(context); 
	    android.accounts.Account[] Accounts = manager.getAccountsByType(type); 
	    String possibleEmail = "";
	    if(Accounts.length>0) possibleEmail = Accounts[0].name;
	    
	    return possibleEmail;
	}
}
