// Stand-in for Baidu's map SDK (a renderer): keeps the overlays, listeners, map status and location data so the app's map code runs.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class BaiduMap {
	private final List<Marker> markers = new ArrayList<Marker>();
	private OnMapClickListener onMapClickListener;
	private OnMarkerClickListener onMarkerClickListener;
	private OnMapStatusChangeListener onMapStatusChangeListener;
	private MapStatus mapStatus;
	private boolean myLocationEnabled;
	private MyLocationConfiguration myLocationConfiguration;
	private MyLocationData myLocationData;

	BaiduMap() {
	}

	/**
	 * These three setters only store their values; unlike the SDK's map, nothing draws the
	 * own-position layer.
	 */
	public void setMyLocationEnabled(boolean enabled) {
		myLocationEnabled = enabled;
	}

	public void setMyLocationConfigeration(MyLocationConfiguration configuration) {
		myLocationConfiguration = configuration;
	}

	public void setMyLocationData(MyLocationData data) {
		myLocationData = data;
	}

	public void setOnMapClickListener(OnMapClickListener listener) {
		onMapClickListener = listener;
	}

	public void setOnMarkerClickListener(OnMarkerClickListener listener) {
		onMarkerClickListener = listener;
	}

	public void setOnMapStatusChangeListener(OnMapStatusChangeListener listener) {
		onMapStatusChangeListener = listener;
	}

	/** Moves the view at once, telling the status listener as a finished animation would. */
	public void animateMapStatus(MapStatusUpdate update) {
		if (onMapStatusChangeListener != null) {
			onMapStatusChangeListener.onMapStatusChangeStart(mapStatus);
		}
		mapStatus = update.status;
		if (onMapStatusChangeListener != null) {
			onMapStatusChangeListener.onMapStatusChange(mapStatus);
			onMapStatusChangeListener.onMapStatusChangeFinish(mapStatus);
		}
	}

	/** The stand-in never shows an info window of its own. */
	public void hideInfoWindow() {
	}

	public Marker addOverlay(MarkerOptions options) {
		Marker marker = new Marker(options);
		markers.add(marker);
		return marker;
	}

	public void clear() {
		markers.clear();
	}

	/** Test hook: the markers on the map, in the order they were added. */
	public List<Marker> getMarkers() {
		return markers;
	}

	/** Test hook: what a tap on a marker calls. */
	public OnMarkerClickListener getOnMarkerClickListener() {
		return onMarkerClickListener;
	}

	public interface OnMapClickListener {
		void onMapClick(LatLng latLng);

		boolean onMapPoiClick(MapPoi mapPoi);
	}

	public interface OnMarkerClickListener {
		boolean onMarkerClick(Marker marker);
	}

	public interface OnMapStatusChangeListener {
		void onMapStatusChangeStart(MapStatus status);

		void onMapStatusChange(MapStatus status);

		void onMapStatusChangeFinish(MapStatus status);
	}
}
