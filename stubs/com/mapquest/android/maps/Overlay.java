/* Stand-in for the MapQuest Android maps SDK: a layer on a MapView that is handed its touches and taps. */
package com.mapquest.android.maps;

import android.view.MotionEvent;

public abstract class Overlay {

	/** Returns true when the tap was used. */
	public boolean onTap(GeoPoint p, MapView mapView) {
		return false;
	}

	/** Returns true when the event was used. */
	public boolean onTouchEvent(MotionEvent event, MapView mapView) {
		return false;
	}
}
