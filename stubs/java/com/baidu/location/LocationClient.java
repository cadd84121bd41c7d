// Stand-in for Baidu's location SDK (a device): while started, start()/requestLocation() hand every listener, on the main
// looper, one fix at the position set with setFix (without one: at 0,0 with no city code, a failed fix).
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
	private static double fixLatitude;
	private static double fixLongitude;
	private static String fixCityCode;

	private final LocationClientOption option;
	private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private final Handler handler = new Handler(Looper.getMainLooper());
	private boolean started;
	private boolean pending;

	/** Where the device is (a test or the start command sets it); a null city code means none is known. */
	public static synchronized void setFix(double latitude, double longitude, String cityCode) {
		fixLatitude = latitude;
		fixLongitude = longitude;
		fixCityCode = cityCode;
	}

	public LocationClient(Context context, LocationClientOption option) {
		this.option = option;
	}

	public void registerLocationListener(BDLocationListener listener) {
		listeners.add(listener);
	}

	public void start() {
		if (!started) {
			started = true;
			deliver();
		}
	}

	public void stop() {
		started = false;
	}

	public void requestLocation() {
		if (started) {
			deliver();
		}
	}

	/** One fix per request; requests made before it is handed out share it. */
	private void deliver() {
		if (pending) {
			return;
		}
		pending = true;
		handler.post(new Runnable() {
			@Override
			public void run() {
				pending = false;
				if (!started) {
					return;
				}
				BDLocation location;
				synchronized (LocationClient.class) {
					location = new BDLocation(fixLatitude, fixLongitude, option.needAddress ? fixCityCode : null);
				}
				for (BDLocationListener listener : new ArrayList<BDLocationListener>(listeners)) {
					listener.onReceiveLocation(location);
				}
			}
		});
	}
}
