/* Stand-in for the Baidu map SDK (com.baidu.mapapi.map): the map of a MapView; it draws nothing and keeps its state. */
package com.baidu.mapapi.map;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the markers added to the map, its status (centre and zoom, starting at the SDK's default) and
 * the my-location data. getMarkers and performMarkerClick stand in for looking at the map and tapping a
 * marker.
 */
public class BaiduMap {
	private final List<Marker> markers = new ArrayList<Marker>();
	private MapStatus mapStatus = new MapStatus(null, 12);
	private MyLocationData locationData;
	private OnMarkerClickListener onMarkerClickListener;

	public interface OnMarkerClickListener {
		boolean onMarkerClick(Marker marker);
	}

	BaiduMap() {
	}

	public final Marker addOverlay(OverlayOptions options) {
		Marker marker = options.newMarker();
		markers.add(marker);
		return marker;
	}

	public final void clear() {
		markers.clear();
	}

	public final void setMapStatus(MapStatusUpdate update) {
		mapStatus = update.applyTo(mapStatus);
	}

	public final void animateMapStatus(MapStatusUpdate update) {
		setMapStatus(update);
	}

	public final MapStatus getMapStatus() {
		return mapStatus;
	}

	/** The stand-in draws no location layer; the data set below is kept either way. */
	public final void setMyLocationEnabled(boolean enabled) {
	}

	public final void setMyLocationData(MyLocationData data) {
		locationData = data;
	}

	public final MyLocationData getLocationData() {
		return locationData;
	}

	public final void setOnMarkerClickListener(OnMarkerClickListener listener) {
		onMarkerClickListener = listener;
	}

	/** The markers on the map, in the order they were added. */
	public final List<Marker> getMarkers() {
		return new ArrayList<Marker>(markers);
	}

	/** A tap on a marker: the click listener hears it, as the SDK's map does. */
	public final boolean performMarkerClick(Marker marker) {
		return onMarkerClickListener != null && markers.contains(marker) && onMarkerClickListener.onMarkerClick(marker);
	}
}
