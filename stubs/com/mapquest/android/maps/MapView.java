/* Stand-in for the MapQuest Android maps SDK: a blank map view; taps reach the overlays as points of a plain projection of centre and zoom. */
package com.mapquest.android.maps;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MapView extends View {

	public interface MapViewEventListener {
		void mapLoaded(MapView mapView);

		void touch(MapView mapView);

		void longTouch(MapView mapView);

		void move(MapView mapView);

		void moveStart(MapView mapView);

		void moveEnd(MapView mapView);

		void zoomStart(MapView mapView);

		void zoomEnd(MapView mapView);
	}

	private final MapController controller = new MapController();
	private final List<Overlay> overlays = new ArrayList<Overlay>();
	private final List<MapViewEventListener> listeners = new ArrayList<MapViewEventListener>();
	private boolean loaded;
	private float downX, downY;
	private boolean moved;

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MapController getController() {
		return controller;
	}

	/** Later overlays lie on top and are asked first. */
	public List<Overlay> getOverlays() {
		return overlays;
	}

	/** There are no zoom controls to show. */
	public void setBuiltInZoomControls(boolean enabled) {
	}

	public void addMapViewEventListener(MapViewEventListener listener) {
		listeners.add(listener);
	}

	public void destroy() {
		overlays.clear();
		listeners.clear();
	}

	/** The map counts as loaded once it is first laid out. */
	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		if (!loaded) {
			loaded = true;
			for (MapViewEventListener l : new ArrayList<MapViewEventListener>(listeners)) {
				l.mapLoaded(this);
			}
		}
	}

	/** The view's centre is the map centre; a tile of 256 pixels spans 360 degrees at zoom 0. */
	GeoPoint fromPixels(float x, float y) {
		double degreesPerPixel = 360.0 / (256.0 * (1 << controller.zoom));
		double lat = controller.center.getLatitude() - (y - getHeight() / 2f) * degreesPerPixel;
		double lon = controller.center.getLongitude() + (x - getWidth() / 2f) * degreesPerPixel;
		return new GeoPoint(Math.max(-85, Math.min(85, lat)), lon);
	}

	/** Overlays see every event, top first; an up without movement is a tap at that point. */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		List<Overlay> top = new ArrayList<Overlay>(overlays);
		Collections.reverse(top);
		for (Overlay o : top) {
			if (o.onTouchEvent(event, this)) return true;
		}
		int slop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downX = event.getX();
			downY = event.getY();
			moved = false;
			break;
		case MotionEvent.ACTION_MOVE:
			moved |= Math.abs(event.getX() - downX) > slop || Math.abs(event.getY() - downY) > slop;
			break;
		case MotionEvent.ACTION_UP:
			if (!moved) {
				GeoPoint p = fromPixels(event.getX(), event.getY());
				for (Overlay o : top) {
					if (o.onTap(p, this)) break;
				}
			}
			break;
		}
		return true;
	}
}
