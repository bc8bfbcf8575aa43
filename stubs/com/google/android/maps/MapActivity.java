// Stand-in for Google Maps v1 (com.google.android.maps), which no registry serves: the Activity that hosts a MapView.
package com.google.android.maps;

import android.app.Activity;

public abstract class MapActivity extends Activity {
	protected abstract boolean isRouteDisplayed();

	protected abstract boolean isLocationDisplayed();
}
