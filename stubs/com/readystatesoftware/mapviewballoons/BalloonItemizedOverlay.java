// Small replacement for the map-view-balloons library's BalloonItemizedOverlay, which no registry serves: a tapped
// item shows a balloon over the map with its title and snippet, and a tap on the balloon goes to onBalloonTap.
package com.readystatesoftware.mapviewballoons;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.maps.ItemizedOverlay;
import com.google.android.maps.MapView;
import com.google.android.maps.Overlay;
import com.google.android.maps.OverlayItem;

public abstract class BalloonItemizedOverlay<Item extends OverlayItem> extends ItemizedOverlay<Item> {
	private final MapView mapView;
	private LinearLayout balloonView;
	private TextView title;
	private TextView snippet;
	private ImageView disclosure;
	private ImageView close;
	private boolean showClose = true;
	private boolean showDisclosure = false;
	private boolean snapToCenter = true;
	private int currentIndex;

	public BalloonItemizedOverlay(Drawable defaultMarker, MapView mapView) {
		super(defaultMarker);
		this.mapView = mapView;
	}

	public void setShowClose(boolean showClose) {
		this.showClose = showClose;
	}

	public void setShowDisclosure(boolean showDisclosure) {
		this.showDisclosure = showDisclosure;
	}

	public void setSnapToCenter(boolean snapToCenter) {
		this.snapToCenter = snapToCenter;
	}

	protected boolean onBalloonTap(int index, Item item) {
		return false;
	}

	@Override
	protected final boolean onTap(int index) {
		hideAllBalloons();
		currentIndex = index;
		Item item = getItem(index);
		if (balloonView == null)
			createBalloonView();
		title.setText(item.getTitle());
		snippet.setText(item.getSnippet());
		disclosure.setVisibility(showDisclosure ? View.VISIBLE : View.GONE);
		close.setVisibility(showClose ? View.VISIBLE : View.GONE);
		balloonView.setVisibility(View.VISIBLE);
		if (snapToCenter)
			mapView.getController().animateTo(item.getPoint());
		return true;
	}

	private void createBalloonView() {
		balloonView = new LinearLayout(mapView.getContext());
		balloonView.setBackgroundColor(Color.WHITE);
		LinearLayout texts = new LinearLayout(mapView.getContext());
		texts.setOrientation(LinearLayout.VERTICAL);
		title = new TextView(mapView.getContext());
		title.setTextColor(Color.BLACK);
		snippet = new TextView(mapView.getContext());
		snippet.setTextColor(Color.DKGRAY);
		texts.addView(title);
		texts.addView(snippet);
		balloonView.addView(texts);
		disclosure = new ImageView(mapView.getContext());
		disclosure.setImageResource(android.R.drawable.ic_menu_info_details);
		balloonView.addView(disclosure);
		close = new ImageView(mapView.getContext());
		close.setImageResource(android.R.drawable.ic_menu_close_clear_cancel);
		close.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				hideBalloon();
			}
		});
		balloonView.addView(close);
		balloonView.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				onBalloonTap(currentIndex, getItem(currentIndex));
			}
		});
		// The balloon is added with plain wrap-content layout parameters, so it is not anchored to
		// the tapped item's point on the map, unlike the map-view-balloons library, which
		// positions its balloon over the item through MapView layout parameters.
		mapView.addView(balloonView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
	}

	public void hideBalloon() {
		if (balloonView != null)
			balloonView.setVisibility(View.GONE);
	}

	public void hideAllBalloons() {
		for (Overlay overlay : mapView.getOverlays())
			if (overlay instanceof BalloonItemizedOverlay)
				((BalloonItemizedOverlay<?>) overlay).hideBalloon();
	}
}
