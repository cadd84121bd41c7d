// Stand-in for Baidu's geocoding SDK: answers from the address table addresses.properties beside it
// ("city|address" or "address" = lat,lng), on the main looper; other addresses give RESULT_NOT_FOUND.
package com.baidu.mapapi.search.geocode;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Properties;

public class GeoCoder {
	private static final String TABLE = "addresses.properties";
	private static Properties table;

	private OnGetGeoCoderResultListener listener;

	public static GeoCoder newInstance() {
		return new GeoCoder();
	}

	public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
		this.listener = listener;
	}

	/** Ends the coder: an answer still on its way goes nowhere. */
	public void destroy() {
		listener = null;
	}

	public void geocode(GeoCodeOption option) {
		String found = table().getProperty(option.city + "|" + option.address, table().getProperty(String.valueOf(option.address)));
		LatLng location = null;
		if (found != null) {
			String[] latLng = found.split(",");
			location = new LatLng(Double.parseDouble(latLng[0].trim()), Double.parseDouble(latLng[1].trim()));
		}
		final GeoCodeResult result = new GeoCodeResult(location);
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (listener != null) {
					listener.onGetGeoCodeResult(result);
				}
			}
		});
	}

	/** The table from the class path, else from the source folder (when run from the project root). */
	private static synchronized Properties table() {
		if (table == null) {
			table = new Properties();
			try (InputStream in = open()) {
				table.load(new InputStreamReader(in, StandardCharsets.UTF_8));
			} catch (IOException e) {
				// no table: every address is unknown
			}
		}
		return table;
	}

	private static InputStream open() throws IOException {
		InputStream in = GeoCoder.class.getResourceAsStream(TABLE);
		return in != null ? in : new FileInputStream("stubs/java/com/baidu/mapapi/search/geocode/" + TABLE);
	}
}
