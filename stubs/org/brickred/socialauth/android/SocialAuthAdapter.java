/* Stand-in for the SocialAuth library: logins complete on the main thread's next turn and status updates are logged and answered 200. */
package org.brickred.socialauth.android;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class SocialAuthAdapter {

	public enum Provider {
		FACEBOOK, TWITTER
	}

	private final DialogListener listener;
	private Provider provider;

	public SocialAuthAdapter(DialogListener listener) {
		this.listener = listener;
	}

	/** Completes after the caller has returned, as a login dialog would. */
	public void authorize(Context context, final Provider provider) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				SocialAuthAdapter.this.provider = provider;
				Bundle values = new Bundle();
				values.putString("provider", provider.name());
				listener.onComplete(values);
			}
		});
	}

	/** Posts to the provider logged in last; the share-to-all flag is not needed with one provider. */
	public void updateStatus(String message, SocialAuthListener<Integer> listener, boolean shareAll) {
		if (provider == null) {
			listener.onError(new SocialAuthError("Not logged in"));
			return;
		}
		Log.i("SocialAuth", provider + " status: " + message);
		listener.onExecute(provider.name(), 200);
	}
}
