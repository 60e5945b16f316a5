/* Stand-in for the MapQuest Android maps SDK: an overlay of items drawn with one marker. */
package com.mapquest.android.maps;

import android.graphics.drawable.Drawable;

import java.util.ArrayList;
import java.util.List;

public class DefaultItemizedOverlay extends Overlay {

	public final Drawable marker;
	public final List<OverlayItem> items = new ArrayList<OverlayItem>();

	public DefaultItemizedOverlay(Drawable marker) {
		this.marker = marker;
	}

	public void addItem(OverlayItem item) {
		items.add(item);
	}
}
