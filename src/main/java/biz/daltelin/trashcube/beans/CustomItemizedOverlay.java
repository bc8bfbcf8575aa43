/*
 * Map overlay of balloon markers that each carry a link: addItem fills the list the base class
 * reads through size and createItem, and a tapped balloon sends the item's title and URL to the
 * Handler given by setHandlerWeb.
 */
package biz.daltelin.trashcube.beans;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.google.android.maps.GeoPoint;
import com.google.android.maps.MapView;
import com.readystatesoftware.mapviewballoons.BalloonItemizedOverlay;

import java.util.ArrayList;

public class CustomItemizedOverlay extends BalloonItemizedOverlay<OverlayItemLink> {

	private ArrayList<OverlayItemLink> overlayItemList = new ArrayList<OverlayItemLink>();
	private AltriRifiutiItemValue mRifiuto;
	private Context mContext;
	private Handler handlerWeb;

	public CustomItemizedOverlay(Drawable defaultMarker, MapView mapView) {

		// boundCenter anchors the marker image at its centre on the point.
		super(boundCenter(defaultMarker), mapView);
		mContext = mapView.getContext();
		setShowClose(false);
		setShowDisclosure(true);
		setSnapToCenter(false);
		// Populating the empty list up front readies the base overlay before any item exists.
		populate();

	}

	public void addItem(GeoPoint p, String title, String snippet, String link) {
		OverlayItemLink newItem = new OverlayItemLink(p, title, snippet, link);
		overlayItemList.add(newItem);
		// Re-populating after each add makes the base class reread size and createItem; without it
		// the new marker would not show.
		populate();
	}

	@Override
	protected OverlayItemLink createItem(int i) {
		return overlayItemList.get(i);
	}

	@Override
	public int size() {
		return overlayItemList.size();
	}

	@Override
	public void draw(Canvas canvas, MapView mapView, boolean shadow) {
		super.draw(canvas, mapView, shadow);           
	}

	public void setHandlerWeb(Handler h){
		this.handlerWeb = h;
	}
	//Sends the tapped item's title and URL to the web handler
	@Override
	protected boolean onBalloonTap(int index, OverlayItemLink item) {
		Message msg;
		if(handlerWeb!=null){
			msg = handlerWeb.obtainMessage();
			ArrayList<String> parametro= new ArrayList<String>();
			parametro.add(item.getTitle());
			parametro.add(item.getmUrl());
			msg.obj=parametro;
			handlerWeb.sendMessage(msg);
			
		}else{
			Log.e("Errore handler", "Handler non settato" );
		}
		// Returns true even when no handler is set.
		return true;
	}
}
