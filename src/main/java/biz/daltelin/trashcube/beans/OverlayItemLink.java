package biz.daltelin.trashcube.beans;

import com.google.android.maps.GeoPoint;
import com.google.android.maps.OverlayItem;

/**
 * A map item that also carries the URL of its detail page, null when the place has none.
 */
public class OverlayItemLink extends OverlayItem {

	private String mUrl;

	public OverlayItemLink(GeoPoint point, String title, String snippet, String url) {
		super(point, title, snippet);
		mUrl = url;
	}

	public String getmUrl() {
		return mUrl;
	}
}
