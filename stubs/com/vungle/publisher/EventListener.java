/* Stand-in for the Vungle SDK: the events of a video ad. */
package com.vungle.publisher;

public interface EventListener {
	void onCachedAdAvailable();

	void onAdStart();

	void onVideoView(boolean isCompletedView, int watchedMillis, int videoDurationMillis);

	void onAdEnd();
}
