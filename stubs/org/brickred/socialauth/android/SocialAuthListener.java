/* Stand-in for the SocialAuth library: the result of a call to a provider. */
package org.brickred.socialauth.android;

public interface SocialAuthListener<T> {
	void onExecute(String provider, T result);

	void onError(SocialAuthError error);
}
