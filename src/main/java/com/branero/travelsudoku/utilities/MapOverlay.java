/*
 * Map overlay that ignores taps coming from a two-finger gesture. onTouchEvent clears isPinch on
 * the first finger down, sets it when a move has two pointers, and then hands the event to the
 * superclass. onTap reports a tap as handled only when no pinch was seen since that down and the
 * point is not null.
 */
package com.branero.travelsudoku.utilities;

import android.view.MotionEvent;

import com.mapquest.android.maps.GeoPoint;
import com.mapquest.android.maps.MapView;
import com.mapquest.android.maps.Overlay;

class MapOverlay extends Overlay {

	private boolean isPinch = false;

	@Override
	public boolean onTap(GeoPoint p, MapView map) {
		return !isPinch && p != null;
	}

	@Override
	public boolean onTouchEvent(MotionEvent e, MapView mapView) {

		int fingers = e.getPointerCount();

		if(e.getAction() == MotionEvent.ACTION_DOWN){
			isPinch = false;
		}
		if(e.getAction() == MotionEvent.ACTION_MOVE && fingers == 2){
			isPinch = true;
		}
		return super.onTouchEvent(e, mapView);
	}
}
