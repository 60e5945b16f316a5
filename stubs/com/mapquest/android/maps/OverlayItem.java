/* Stand-in for the MapQuest Android maps SDK: a marked point with a title and a snippet. */
package com.mapquest.android.maps;

public class OverlayItem {

	public final GeoPoint point;
	public final String title;
	public final String snippet;

	public OverlayItem(GeoPoint point, String title, String snippet) {
		this.point = point;
		this.title = title;
		this.snippet = snippet;
	}
}
