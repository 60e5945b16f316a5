/* Stand-in for the Google Analytics SDK: builds an event hit as a map of its fields. */
package com.google.analytics.tracking.android;

import java.util.LinkedHashMap;
import java.util.Map;

public class MapBuilder {

	private final Map<String, String> hit = new LinkedHashMap<String, String>();

	/** Category and action are required; a null label or value is left out. */
	public static MapBuilder createEvent(String category, String action, String label, Long value) {
		MapBuilder builder = new MapBuilder();
		builder.hit.put("type", "event");
		builder.hit.put("category", category);
		builder.hit.put("action", action);
		if (label != null) builder.hit.put("label", label);
		if (value != null) builder.hit.put("value", value.toString());
		return builder;
	}

	public Map<String, String> build() {
		return new LinkedHashMap<String, String>(hit);
	}
}
