// Small replacement for the map-view-balloons library's tap listener, which no registry serves.
package com.readystatesoftware.maps;

import android.view.MotionEvent;

public interface OnSingleTapListener {
	boolean onSingleTap(MotionEvent e);
}
