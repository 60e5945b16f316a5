/* Stand-in for the MapQuest Android maps SDK: the device's position from LocationManager (last known, else the first update). */
package com.mapquest.android.maps;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;

public class MyLocationOverlay {

	private final Context context;
	private final MapView map;
	private GeoPoint fix;
	private Runnable firstFixTask;
	private boolean following = true;
	private LocationListener listener;

	public MyLocationOverlay(Context context, MapView map) {
		this.context = context;
		this.map = map;
	}

	public void enableMyLocation() {
		final LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		for (String provider : manager.getProviders(true)) {
			Location last = manager.getLastKnownLocation(provider);
			if (last != null) {
				onFix(last);
				return;
			}
		}
		listener = new LocationListener() {
			public void onLocationChanged(Location location) {
				manager.removeUpdates(this);
				if (fix == null) onFix(location);
			}
		};
		for (String provider : manager.getProviders(true)) {
			manager.requestLocationUpdates(provider, 0, 0, listener);
		}
	}

	/** Stops the updates that enableMyLocation asked for. */
	public void disableMyLocation() {
		if (listener != null) {
			((LocationManager) context.getSystemService(Context.LOCATION_SERVICE)).removeUpdates(listener);
		}
	}

	private void onFix(Location location) {
		fix = new GeoPoint(location.getLatitude(), location.getLongitude());
		if (following) map.getController().animateTo(fix);
		if (firstFixTask != null) {
			Runnable task = firstFixTask;
			firstFixTask = null;
			task.run();
		}
	}

	/** Runs the task at once when there is a fix already, else on the first one. */
	public void runOnFirstFix(Runnable task) {
		if (fix != null) {
			task.run();
		} else {
			firstFixTask = task;
		}
	}

	public GeoPoint getMyLocation() {
		return fix;
	}

	/** While following, the map is centred on each fix. */
	public void setFollowing(boolean following) {
		this.following = following;
	}
}
