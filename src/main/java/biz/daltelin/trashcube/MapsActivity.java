/*
 * Shows collection points on a map. onCreate reads a flags value and the pressed button's text
 * from the starting Intent, and picks one of two drawables for each marker kind by flag bit. It
 * then builds one CustomItemizedOverlay per kind and fills them through dammiLeIcone from a nested
 * map loaded from the raw resource mappa. Each entry is routed to an overlay by its map key or by
 * a substitute symbol, so one place list can be drawn with another kind's marker. Every overlay
 * shares handlerApriDettaglio, and the overlays must exist before dammiLeIcone runs because it
 * adds items to these fields directly.
 */
package biz.daltelin.trashcube;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.MotionEvent;

import biz.daltelin.trashcube.beans.AltriRifiutiItemValue;
import biz.daltelin.trashcube.beans.CustomItemizedOverlay;
import biz.daltelin.trashcube.util.Constants;

import com.google.android.maps.GeoPoint;
import com.google.android.maps.MapActivity;
import com.google.android.maps.MapController;
import com.readystatesoftware.maps.OnSingleTapListener;
import com.readystatesoftware.maps.TapControlledMapView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

public class MapsActivity extends MapActivity {	
	private TapControlledMapView mapView;
	CustomItemizedOverlay itemOverlayEcoFurgone;
	CustomItemizedOverlay itemOverlayEcotappa;
	CustomItemizedOverlay itemOverlayEcostOlio;
	CustomItemizedOverlay itemOverlayEcotappaPaed;
	CustomItemizedOverlay itemOverlayEcotappaOlio;
	CustomItemizedOverlay itemOverlayPuntoOlio;
	/**
	 * Each plain/ConUrl pair shares one drawable and differs only in setShowDisclosure;
	 * dammiLeIcone puts an item into a ConUrl overlay only when a substitute symbol is passed.
	 */
	CustomItemizedOverlay itemOverlayPuntoOlioConUrl;
	CustomItemizedOverlay itemOverlayPuntoOlly;
	CustomItemizedOverlay itemOverlayPuntoOllyConUrl;

	/**
	 * Assigned in onCreate from the flag bits; each drawable is reused by every overlay built on
	 * it.
	 */
	Drawable markerEcotappa;
	Drawable markerPuntoOlio;
	Drawable markerPuntoOlly;
	Drawable markerEcotappaPaed;
	Drawable markerEcotappaOlio;
	Drawable markerEcostOlio;
	Drawable markerEcoFurgone;

	
	/**
	 * Expects msg.obj to be a list of strings with the title at index 0 and the detail URL at
	 * index 1; a null obj or a null URL does nothing. The suffix is appended as-is, so "...?id=7"
	 * becomes "...?id=7&onlyContent=1".
	 */
	final Handler handlerApriDettaglio = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.obj != null){
				//Apro l'activity a partire della open Wep page
				ArrayList<String> detailObj = (ArrayList<String>) msg.obj;
				if (detailObj.get(1)!=null){
					String urlDetail = detailObj.get(1)+"&onlyContent=1";
					Intent myIntent = new Intent(mapView.getContext(), WebViewActivity.class);
					myIntent.putExtra("Title", detailObj.get(0)); 
					myIntent.putExtra("URL", urlDetail);
					startActivity(myIntent);
				}
				
			}
			
		} 
	};
	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.maps);
		
		Bundle extras = getIntent().getExtras();
		// The starting Intent must carry an AltriRifiutiItemValue under
		// Constants.ALTRI_RIFIUTI_PARAM; with no extras at all this line throws a
		// NullPointerException.
		AltriRifiutiItemValue altriRifiutiItemValue  = (AltriRifiutiItemValue) extras.getSerializable(Constants.ALTRI_RIFIUTI_PARAM);
		// Only index 1 of the array is used as the bit set; a null there fails on unboxing at the
		// first bit test below.
		Integer flag = altriRifiutiItemValue.array.get(1);
		String clickedButton = altriRifiutiItemValue.clickedButton;
		
		
		Log.d("flag", ""+flag);
		//FLAG
		//puntolio=1
		//ecotappa=4
		//ecostazioni=256
		//ecofurgone=512
		
		
		//view 
		mapView = (TapControlledMapView) findViewById(R.id.map_view);
		mapView.setBuiltInZoomControls(true);
		//centra la mappa
		GeoPoint centerMap = new GeoPoint(43706229, 11219244);
	    MapController mc = mapView.getController();
	    mc.animateTo(centerMap);
		mc.setZoom(11);
		//util decidere quali eventualmente mostrare
		
	    //ECOSTAZIONE
	    if((flag & 256) == 256){
	    	// Each bit picks the normal drawable when set and the "_d" variant when clear; e.g.
	    	// flag 260 (256+4) gives normal Ecostazione, Ecotappa, Paed and Ecotappa-Olio markers,
	    	// and "_d" Ecofurgone, Olio and Olly markers.
	    	markerEcostOlio = getResources().getDrawable(R.drawable.ecostazione_map); 
	    }else{
	    	markerEcostOlio = getResources().getDrawable(R.drawable.ecostazione_map_d); 	    	
	    }
	    
	    //ECOFURGONE
	    if((flag & 512) == 512){
	    	markerEcoFurgone = getResources().getDrawable(R.drawable.ecofurgone_map); 
	    }else{
	    	markerEcoFurgone = getResources().getDrawable(R.drawable.ecofurgone_map_d);  	    	
	    }
	    
	    //ECOTAPPA e PAED
	    if((flag & 4) == 4){
	    	markerEcotappa = getResources().getDrawable(R.drawable.ecotappa_map); 
	    	markerEcotappaPaed = getResources().getDrawable(R.drawable.paed_map); 
	    }else{
	    	markerEcotappa = getResources().getDrawable(R.drawable.ecotappa_map_d); 
	    	markerEcotappaPaed = getResources().getDrawable(R.drawable.paed_map_d); 
	    }
	    
	    //ECO-OLIO
	    if((flag & 4) == 4){
	    	// Bit 4 also decides this marker, so it always follows the Ecotappa choice.
	    	markerEcotappaOlio = getResources().getDrawable(R.drawable.ecotappaolio_map);
	    }else{
	    	markerEcotappaOlio = getResources().getDrawable(R.drawable.ecotappaolio_map_d); 	    	
	    }
   
	    //OLIO e OLLY
	    if((flag & 1) == 1){
	    	markerPuntoOlio = getResources().getDrawable(R.drawable.olio_map);
	    	markerPuntoOlly = getResources().getDrawable(R.drawable.olly_map); 
	    }else{
	    	markerPuntoOlio = getResources().getDrawable(R.drawable.olio_map_d); 
	    	markerPuntoOlly = getResources().getDrawable(R.drawable.olly_map_d);
	    }
		
		// Bounds come from the drawable's intrinsic size, and each block below repeats this step
		// before building the overlay that uses that marker.
		int markerWidth = markerEcotappaOlio.getIntrinsicWidth();
		int markerHeight = markerEcotappaOlio.getIntrinsicHeight();
		markerEcotappaOlio.setBounds(0, markerHeight, markerWidth, 0);
		itemOverlayEcotappaOlio = new CustomItemizedOverlay(markerEcotappaOlio,mapView);
		itemOverlayEcotappaOlio.setHandlerWeb(handlerApriDettaglio);
		// Overlays enter the map's list in the order they are added here, which is the order
		// MapView draws them.
		mapView.getOverlays().add(itemOverlayEcotappaOlio);
		
		markerWidth = markerEcoFurgone.getIntrinsicWidth();
	    markerHeight = markerEcoFurgone.getIntrinsicHeight();
	    markerEcoFurgone.setBounds(0, markerHeight, markerWidth, 0);
	    itemOverlayEcoFurgone = new CustomItemizedOverlay(markerEcoFurgone,mapView);
	    itemOverlayEcoFurgone.setHandlerWeb(handlerApriDettaglio);
		mapView.getOverlays().add(itemOverlayEcoFurgone);
		
		markerWidth = markerEcotappa.getIntrinsicWidth();
	    markerHeight = markerEcotappa.getIntrinsicHeight();
	    markerEcotappa.setBounds(0, markerHeight, markerWidth, 0);
	    itemOverlayEcotappa = new CustomItemizedOverlay(markerEcotappa,mapView);
	    itemOverlayEcotappa.setHandlerWeb(handlerApriDettaglio);
		mapView.getOverlays().add(itemOverlayEcotappa);
		
		markerWidth = markerEcotappaPaed.getIntrinsicWidth();
	    markerHeight = markerEcotappaPaed.getIntrinsicHeight();
	    markerEcotappaPaed.setBounds(0, markerHeight, markerWidth, 0);
	    itemOverlayEcotappaPaed = new CustomItemizedOverlay(markerEcotappaPaed,mapView);
	    itemOverlayEcotappaPaed.setHandlerWeb(handlerApriDettaglio);
		mapView.getOverlays().add(itemOverlayEcotappaPaed);
		
		markerWidth = markerPuntoOlio.getIntrinsicWidth();
	    markerHeight = markerPuntoOlio.getIntrinsicHeight();
	    markerPuntoOlio.setBounds(0, markerHeight, markerWidth, 0);
	    itemOverlayPuntoOlio = new CustomItemizedOverlay(markerPuntoOlio,mapView);
	    itemOverlayPuntoOlio.setHandlerWeb(handlerApriDettaglio);
	    itemOverlayPuntoOlio.setShowDisclosure(false);
		mapView.getOverlays().add(itemOverlayPuntoOlio);
		
		// Reuses the Olio drawable and the bounds already set on it; this overlay shows the
		// disclosure and only receives items routed with a substitute symbol.
		itemOverlayPuntoOlioConUrl = new CustomItemizedOverlay(markerPuntoOlio,mapView);
		itemOverlayPuntoOlioConUrl.setHandlerWeb(handlerApriDettaglio);
		itemOverlayPuntoOlioConUrl.setShowDisclosure(true);
		mapView.getOverlays().add(itemOverlayPuntoOlioConUrl);
		
		markerWidth = markerPuntoOlly.getIntrinsicWidth();
	    markerHeight = markerPuntoOlly.getIntrinsicHeight();
	    markerPuntoOlly.setBounds(0, markerHeight, markerWidth, 0);
	    itemOverlayPuntoOlly = new CustomItemizedOverlay(markerPuntoOlly,mapView);
	    itemOverlayPuntoOlly.setHandlerWeb(handlerApriDettaglio);
	    itemOverlayPuntoOlly.setShowDisclosure(false);
		mapView.getOverlays().add(itemOverlayPuntoOlly);
		
		itemOverlayPuntoOllyConUrl = new CustomItemizedOverlay(markerPuntoOlly,mapView);
		itemOverlayPuntoOllyConUrl.setHandlerWeb(handlerApriDettaglio);
		itemOverlayPuntoOllyConUrl.setShowDisclosure(true);
		mapView.getOverlays().add(itemOverlayPuntoOllyConUrl);
		
		markerWidth = markerEcostOlio.getIntrinsicWidth();
	    markerHeight = markerEcostOlio.getIntrinsicHeight();
	    markerEcostOlio.setBounds(0, markerHeight, markerWidth, 0);
	    itemOverlayEcostOlio = new CustomItemizedOverlay(markerEcostOlio,mapView);
	    itemOverlayEcostOlio.setHandlerWeb(handlerApriDettaglio);
		mapView.getOverlays().add(itemOverlayEcostOlio);
		
		
		// Nested map of marker kind to place title to fields; dammiLeIcone reads them as snippet,
		// latitude, longitude and an optional URL.
		HashMap<String,HashMap<String,List<String>>> hashMap = Constants.getPListFromRawFile(R.raw.mappa, getApplicationContext());
		
		
		// This button shows Ecostazione and Ecotappa places with the Olio marker, plus Olly places
		// with their own marker; the else branch below then also runs with the button text.
		if(clickedButton.equalsIgnoreCase("Punto olio")){
			//Enable icons for selected "Ecostazione, Ecotappa, Olly"
			dammiLeIcone("Ecostazione", hashMap,"Punto olio");
			dammiLeIcone("Ecotappa", hashMap,"Punto olio");
			dammiLeIcone("Olly", hashMap,null);
		}
		
		if(clickedButton.equalsIgnoreCase("Ecotappa")){
			//Enable icons for selected "Ecotappa, Paed"
			dammiLeIcone("Ecotappa", hashMap,"Ecotappa");
			dammiLeIcone("Paed", hashMap,null);	
		}else{
			// Runs for every other button, as the Ecotappa places are added above. The HashMap lookup
			// is case-sensitive, unlike the checks above, so a button text with no matching key makes
			// keySet throw a NullPointerException.
			dammiLeIcone(clickedButton, hashMap,null);
		}
		
		// Only the Ecostazione overlay's balloons are hidden by a tap on the map.
		mapView.setOnSingleTapListener(new OnSingleTapListener() {
	          public boolean onSingleTap(MotionEvent e) {
	        	  
	        	  //nascondi i balloon esistenti
	        	  itemOverlayEcostOlio.hideAllBalloons();
	        	  
	                return true;
	          }
	    });
	    
	    
	}
	
	/**
	 * Adds every entry of mappafile[tipo] to one overlay, chosen by simbolo when it is non-null
	 * and otherwise by tipo; tipo must be a key of mappafile. An entry whose chosen type matches
	 * no branch is skipped.
	 */
	private void dammiLeIcone(String tipo, HashMap<String,HashMap<String,List<String>>> mappafile,String simbolo){
		HashMap<String,List<String>> tipoDiPin = mappafile.get(tipo);
		String titolo;
		float latitude;
		float longitude;
		GeoPoint location;
		List<String> elementoMappa;
		Set<String> keysMappa = tipoDiPin.keySet();
		for (String key : keysMappa){
			// Works on a copy, so the loaded map's lists are left untouched.
			elementoMappa = new ArrayList<String>(tipoDiPin.get(key));
			titolo = key;
			// Each coordinate is parsed as a float, so a malformed string throws
			// NumberFormatException. It is then scaled to microdegrees with truncation:
			// "43.706229" becomes about 43706229, and since a float keeps only about seven
			// significant digits, the last digit can shift.
			latitude = new Float(elementoMappa.get(1));
			longitude = new Float(elementoMappa.get(2));
  		 	location = new GeoPoint((int)(latitude*1E6),(int)(longitude*1E6));
  		 	
  		 	String typeM = tipo;
  		 	String urlDettaglio = null;
  		 	// A URL is taken only when a fourth field exists; otherwise null goes to addItem.
  		 	if(elementoMappa.size()>3){
	  		 	urlDettaglio = elementoMappa.get(3);
  		 	}
  		 	
  		 	if(simbolo!=null){
  		 		typeM = simbolo;
  		 	}
  		 	
  		 	
  		 	if(typeM.equalsIgnoreCase("Ecostazione")){
  		 		
  		 		itemOverlayEcostOlio.addItem(location, titolo, elementoMappa.get(0),urlDettaglio);
  		 	}
  		 	else if(typeM.equalsIgnoreCase("Ecofurgone")){
  		 		
  		 		itemOverlayEcoFurgone.addItem(location, titolo, elementoMappa.get(0),urlDettaglio);
  		 	}  	
  		 	else if(typeM.equalsIgnoreCase("Ecotappa")){
  		 		
  		 		itemOverlayEcotappa.addItem(location, titolo, elementoMappa.get(0),urlDettaglio);
  		 	}  	
  		 	else if(typeM.equalsIgnoreCase("Paed")){
  		 		
  		 		itemOverlayEcotappaPaed.addItem(location, titolo, elementoMappa.get(0),urlDettaglio);
  		 	}  	
  		 	else if(typeM.equalsIgnoreCase("Ecotappa-Olio")){
  		 		
  		 		itemOverlayEcotappaOlio.addItem(location, titolo, elementoMappa.get(0),urlDettaglio);
  		 	}
  		 	else if(typeM.equalsIgnoreCase("Olly")){
  		 		// Olly entries go to the disclosure overlay only when a symbol was passed.
  		 		if(simbolo!=null){
  		 			itemOverlayPuntoOllyConUrl.addItem(location, titolo, elementoMappa.get(0),urlDettaglio);
  		 		}else{
  		 			itemOverlayPuntoOlly.addItem(location, titolo, elementoMappa.get(0),urlDettaglio);  	
  		 		}
  		 		
  		 	} 
  		 	else if(typeM.equalsIgnoreCase("Punto Olio")){
  		 		if(simbolo!=null){
  		 			//significa che l'elemento è attivo è quindi va cliccato... in pratica ho solo un caso senza simbolo dove non attivo.
  		 			if( (tipo.equalsIgnoreCase("Ecotappa") && (elementoMappa.size()==5) ) || tipo.equalsIgnoreCase("Ecostazione") || tipo.equalsIgnoreCase("Ecofurgone")){
  		 				itemOverlayPuntoOlioConUrl.addItem(location, titolo, elementoMappa.get(0),urlDettaglio);
  		 			}
  		 			
  		 		}else{
  		 			itemOverlayPuntoOlio.addItem(location, titolo, elementoMappa.get(0),urlDettaglio);  	
  		 		}
  		 		
  		 	}  	
  		 	
  		}
		        
	}

	@Override
	protected boolean isRouteDisplayed() {
		// No route is drawn on this map.
		return false;
	}

	@Override
	protected boolean isLocationDisplayed() {
		// The map reports no user location display.
		return false;
	}


	

}
