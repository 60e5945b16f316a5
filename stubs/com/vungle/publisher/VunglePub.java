/* Stand-in for the Vungle SDK: once initialised an ad is cached, and playAd() runs it through at once. */
package com.vungle.publisher;

import android.content.Context;

public class VunglePub {

	/** Length of the stand-in's video. */
	public static final int VIDEO_MILLIS = 15000;

	private static final VunglePub instance = new VunglePub();

	private String appId;
	private EventListener listener;

	public static VunglePub getInstance() {
		return instance;
	}

	public void init(Context context, String appId) {
		this.appId = appId;
	}

	/** Replaces the listener; it is told at once when an ad is cached. */
	public void setEventListener(EventListener listener) {
		this.listener = listener;
		if (appId != null && listener != null) listener.onCachedAdAvailable();
	}

	/** Does nothing before init. */
	public void playAd() {
		if (appId == null || listener == null) return;
		listener.onAdStart();
		listener.onVideoView(true, VIDEO_MILLIS, VIDEO_MILLIS);
		listener.onAdEnd();
	}
}
