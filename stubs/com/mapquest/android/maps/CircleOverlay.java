/* Stand-in for the MapQuest Android maps SDK: a circle round a point, sized in pixels until a radius in metres is set. */
package com.mapquest.android.maps;

import android.graphics.Paint;

public class CircleOverlay extends Overlay {

	public final GeoPoint center;
	public final Paint paint;
	public final int radiusPixels;
	public int radiusMeters;

	public CircleOverlay(GeoPoint center, int radiusPixels, Paint paint) {
		this.center = center;
		this.radiusPixels = radiusPixels;
		this.paint = paint;
	}

	public void setRadiusMeters(int radiusMeters) {
		this.radiusMeters = radiusMeters;
	}
}
