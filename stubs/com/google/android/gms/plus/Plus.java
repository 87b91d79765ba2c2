package com.google.android.gms.plus;

/**
 * Stand-in for the Google+ API handles that the home screen hands to GoogleApiClient.Builder.
 */
public final class Plus {

	public static final Object API = "plus";

	public static final Object SCOPE_PLUS_LOGIN = "plus.login";
}
