/*
 * Asks the application's shared LocationService for a location fix and hands its latitude and
 * longitude to a callback. A single listener is kept in a static field. getLocation first calls
 * stopMap, which unregisters the earlier listener and stops the service. It then registers a new
 * listener that stops the service when the first fix arrives.
 */
package com.zalbero.rongkun.utils;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.service.LocationService;
import com.zalbero.rongkun.mApplication;

/**
 * One location fix through the application's LocationService; a failed fix gives 0, 0.
 */
public class LocationUtil {
	public interface location {
		void setLocation(double latitude, double longitude);
	}

	private static BDLocationListener listener;

	public static void getLocation(final location callback) {
		final LocationService service = mApplication.getInstance().locationService;
		stopMap();
		listener = new BDLocationListener() {
			@Override
			public void onReceiveLocation(BDLocation loc) {
				service.stop();
				callback.setLocation(loc.getLatitude(), loc.getLongitude());
			}
		};
		service.registerListener(listener);
		service.start();
	}

	public static void stopMap() {
		LocationService service = mApplication.getInstance().locationService;
		if (listener != null) {
			service.unregisterListener(listener);
			listener = null;
		}
		service.stop();
	}
}
