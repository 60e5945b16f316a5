/* Stand-in for Google+ sign-in: the names the client builder is given. */
package com.google.android.gms.plus;

public class Plus {

	public static final String API = "Plus.API";
	public static final String SCOPE_PLUS_LOGIN = "plus.login";
}
