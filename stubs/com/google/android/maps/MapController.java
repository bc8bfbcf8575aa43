// Stand-in for Google Maps v1 (com.google.android.maps), which no registry serves: keeps the map's centre and zoom.
package com.google.android.maps;

public class MapController {
	GeoPoint center;
	int zoom = 1;

	public void animateTo(GeoPoint point) {
		center = point;
	}

	public int setZoom(int zoomLevel) {
		zoom = zoomLevel;
		return zoom;
	}
}
