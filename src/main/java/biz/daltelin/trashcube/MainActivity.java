/*
 * Main screen: a TouchSurfaceView cube paired with a search field, a waste spinner and a hidden
 * panel of four map shortcuts. onCreate loads two raw plists into AltriRifiuti and RifiutiCubo and
 * builds the autocomplete and spinner from their merged, sorted names. The cube view posts face
 * names to `handler`, which updates the caption and refills the spinner with that face's items. In
 * the other direction, entering a cube item's name posts its face name to the handler obtained
 * from the view. Items from altriRifiuti open Dovelogetto, and unknown names open ItemNotFound.
 * Pause and resume are forwarded to the cube view.
 */
package biz.daltelin.trashcube;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.ImageButton;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import biz.daltelin.trashcube.beans.AltriRifiuti;
import biz.daltelin.trashcube.beans.AltriRifiutiItemValue;
import biz.daltelin.trashcube.beans.ListaRifiuti;
import biz.daltelin.trashcube.beans.RifiutiCubo;
import biz.daltelin.trashcube.util.Constants;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@SuppressLint("UseValueOf")
public class MainActivity extends Activity {
	
	/**
	 * Autocomplete adapter over every name from both lists, sorted.
	 */
	private ArrayAdapter<String> adapter;
	/**
	 * Replaced each time the handler reports a new face, so the spinner always lists the current
	 * face's items.
	 */
	private ArrayAdapter<String> adapterSpinner;
	private View mapIconLayout;
	
    /**
     * Both lists are assigned inside onCreate's try block and stay null if loading a plist throws.
     */
    ListaRifiuti rifiutiCubo;
	ListaRifiuti altriRifiuti;
	
	/**
	 * Taken from the cube view after setHandler. It may be null, which the enter-key path checks
	 * before posting.
	 */
	private Handler mHandlerRuotaFaccia;
	private TouchSurfaceView mView;
	
	/**
	 * The no-argument Handler binds to the looper of the thread that builds this activity, the
	 * main thread. That lets handleMessage update views directly.
	 */
	final Handler handler = new Handler(){
		@Override
		public void handleMessage(final Message msg){

			// The sender puts the name of the face now shown in obj.
			final String facciacubo = (String) msg.obj;
			
			final TextView nome_cass = (TextView) findViewById(R.id.nome_cassonetto_main);
			// When the sender sets arg1 to 100, a long centred notice is shown before the caption
			// is updated.
			if(msg.arg1 == 100)
            {
			    Toast toast = Toast.makeText(getApplicationContext(), "Se non è presente il contenitore specifico del vetro servirsi del contenitore del multimateriale", Toast.LENGTH_LONG);
			    toast.setGravity(Gravity.CENTER_HORIZONTAL |
				           Gravity.CENTER_VERTICAL, 0, 0);			   
			    toast.show();
            }
			// Rebuilds only when the face differs, ignoring case, from the current caption, so
			// repeated messages for the same face keep the spinner's state.
			if (!nome_cass.getText().toString().equalsIgnoreCase(facciacubo)){
				nome_cass.setText(facciacubo);	
				
				try {
					List<String> listByCat;
					// Copies into a new list so sorting and inserting the placeholder never change
					// the lists held by the beans.
					if(facciacubo.equalsIgnoreCase("Altri Rifiuti"))
						listByCat = new ArrayList<String>(altriRifiuti.getLista());
					else
						listByCat = new ArrayList<String>(rifiutiCubo.getListaByCategory(facciacubo));
										
					Collections.sort(listByCat);
					// Placeholder padded with spaces at position 0. onItemSelected trims it and
					// ignores it, so a selection landing there opens nothing.
					listByCat.add(0,"          Visualizza lista");				
					
					
					adapterSpinner =
							new ArrayAdapter<String>(getApplicationContext(), R.layout.my_spinner_textview, listByCat.toArray(new String[0]));
					adapterSpinner.setDropDownViewResource(R.layout.my_spinner_dialog);
					Spinner rifiutiSpinner = (Spinner) findViewById(R.id.spinner_rifiuti);
					rifiutiSpinner.setAdapter(adapterSpinner);
				} catch (Throwable ex) {
					Log.e("ERROR", "TRASHCUBE", ex);				
					
				}								
			}			
		}		
	};
	
	// a convenience method you could add to your Activity class
	public static void sendViewToBack(final View child) {
	    final ViewGroup parent = (ViewGroup)child.getParent();
	    if (null != parent) {
	        parent.removeView(child);
	        parent.addView(child, 0);	
	        
	    }
	}
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main);
        
        // setHandler must come before getHandlerRuotaFaccia so messages flow both ways once the
        // view is running.
        mView = (TouchSurfaceView) findViewById(R.id.surfaceview);
   	 	mView.setHandler(handler);
   	 	mHandlerRuotaFaccia = mView.getHandlerRuotaFaccia();
        
        ImageButton info = (ImageButton) findViewById(R.id.widget49);
        // Capture ImageButton click
        info.setOnClickListener(new View.OnClickListener() {
        	@Override
        	public void onClick(View view) {
        		Intent myIntent = new Intent(view.getContext(), Credits.class);
        		startActivityForResult(myIntent, 0);
        	}
        });        
        
        mapIconLayout = findViewById(R.id.mapIconsLayout);
        // The map panel starts hidden and is toggled by the showMap button.
        mapIconLayout.setVisibility(View.INVISIBLE);
		
		// Capture ImageButton click
		 ImageButton ecost = (ImageButton) findViewById(R.id.ecostazione_enabled);
		 ecost.setOnClickListener(new View.OnClickListener() {
			 @Override
			 public void onClick(View view) {
				 Intent myIntent = new Intent(view.getContext(), MapsActivity.class);				
				 // Mirrors the `array` layout read by Dovelogetto: index 0, the description index,
				 // is unused here and null, and index 1 carries the mask. 256 is the same bit
				 // Dovelogetto uses for Ecostazione.
				 ArrayList<Integer> flag = new ArrayList<Integer>(2); 
				 flag.add(null);
				 flag.add(new Integer(256));
				 // The placeholder name and category strings mark a search started from a shortcut
				 // rather than from a waste item.
				 AltriRifiutiItemValue altriRifiutiItemValue = new AltriRifiutiItemValue("nessuno","nessuna", flag);				 
				 altriRifiutiItemValue.clickedButton = "Ecostazione";
				 myIntent.putExtra(Constants.ALTRI_RIFIUTI_PARAM, altriRifiutiItemValue);
				 startActivityForResult(myIntent, 0);
			 }
		 });
		
		 ImageButton ecofu = (ImageButton) findViewById(R.id.ecofurgone_enabled);
		 ecofu.setOnClickListener(new View.OnClickListener() {
			 @Override
			 public void onClick(View view) {
				 Intent myIntent = new Intent(view.getContext(), MapsActivity.class);				 
				 ArrayList<Integer> flag = new ArrayList<Integer>(2); 
				 flag.add(null);
				 flag.add(new Integer(512));
				 AltriRifiutiItemValue altriRifiutiItemValue = new AltriRifiutiItemValue("nessuno","nessuna", flag);				 
				 altriRifiutiItemValue.clickedButton = "Ecofurgone";
				 myIntent.putExtra(Constants.ALTRI_RIFIUTI_PARAM, altriRifiutiItemValue);
				 startActivityForResult(myIntent, 0);
			 }
		 });
		 
		 ImageButton ecotap = (ImageButton) findViewById(R.id.ecotappa_enabled);
		 ecotap.setOnClickListener(new View.OnClickListener() {
			 @Override
			 public void onClick(View view) {
				 Intent myIntent = new Intent(view.getContext(), MapsActivity.class);				 
				 ArrayList<Integer> flag = new ArrayList<Integer>(2); 
				 flag.add(null);
				 flag.add(new Integer(4));
				 AltriRifiutiItemValue altriRifiutiItemValue = new AltriRifiutiItemValue("nessuno","nessuna", flag);				 
				 altriRifiutiItemValue.clickedButton = "Ecotappa";
				 myIntent.putExtra(Constants.ALTRI_RIFIUTI_PARAM, altriRifiutiItemValue);
				 startActivityForResult(myIntent, 0);
			 }
		 });
		 
		 ImageButton puntol = (ImageButton) findViewById(R.id.puntolio_enabled);
		 puntol.setOnClickListener(new View.OnClickListener() {
			 @Override
			 public void onClick(View view) {
				 Intent myIntent = new Intent(view.getContext(), MapsActivity.class);
				 ArrayList<Integer> flag = new ArrayList<Integer>(2); 
				 flag.add(null);
				 flag.add(new Integer(1));
				 AltriRifiutiItemValue altriRifiutiItemValue = new AltriRifiutiItemValue("nessuno","nessuna", flag);
				 altriRifiutiItemValue.clickedButton = "Punto olio";
				 myIntent.putExtra(Constants.ALTRI_RIFIUTI_PARAM, altriRifiutiItemValue);
				 startActivityForResult(myIntent, 0);
			 }
		 });
		 
		 
		// mostra/nasconde le icone della mappa, con animazione del pannello e del cubo
		 ImageButton showMap = (ImageButton) findViewById(R.id.showMap);
		 showMap.setOnClickListener(new View.OnClickListener() {

				// The four animations are loaded once, when the listener is created, and reused on
				// every click.
				Animation slideUp = AnimationUtils.loadAnimation(getApplicationContext() ,R.anim.slide_up);
				Animation slideDown = AnimationUtils.loadAnimation(getApplicationContext() ,R.anim.slide_down);
				
				Animation slideLeft = AnimationUtils.loadAnimation(getApplicationContext() ,R.anim.slide_left);
				Animation slideRight = AnimationUtils.loadAnimation(getApplicationContext() ,R.anim.slide_right);
								
				@Override
				public void onClick(View view) {
					// Showing makes the panel visible before sliding it up. Hiding starts the
					// slide-down and then marks it invisible. Each direction is paired with the
					// matching cube view animation.
					if (mapIconLayout.getVisibility() == View.INVISIBLE) {
						mapIconLayout.setVisibility(View.VISIBLE);
				        mapIconLayout.startAnimation(slideUp);												
						mView.animateRight();
					} else
					{
						mapIconLayout.startAnimation(slideDown);
						mapIconLayout.setVisibility(View.INVISIBLE);						
						mView.animateLeft();
					}
				}
			});
		
		// autocomplete field and waste list spinner
        AutoCompleteTextView textView =
                (AutoCompleteTextView) findViewById(R.id.widget33);
        Spinner rifiutiSpinner =
        		(Spinner) findViewById(R.id.spinner_rifiuti);
        
        
        rifiutiSpinner.setOnTouchListener(new View.OnTouchListener() {

        	@Override
            public boolean onTouch(final View v, final MotionEvent event) {
            	// Touching the spinner stops continuous cube rendering. The event is then passed
            	// to the spinner itself, and returning true marks it as handled.
            	mView.setRenderMode(TouchSurfaceView.RENDERMODE_WHEN_DIRTY); //Disabilito il rendering continuo dell'openGL
                v.onTouchEvent(event);
                return true;
            }
        });
        rifiutiSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener(){ 
        	@Override
            public void onItemSelected(AdapterView<?> parent, View view, int pos, long id){
        		
        			String item = (String)parent.getItemAtPosition(pos);
        			
        			if(!item.trim().equalsIgnoreCase("Visualizza lista")){ //prevenire il click a vuoto
						TextView nome_cass = (TextView) findViewById(R.id.nome_cassonetto_main);
						// A selection opens Dovelogetto only while the caption reads "Altri
						// rifiuti", ignoring case. Selecting a cube face's item does nothing here.
						if (nome_cass.getText().toString().equalsIgnoreCase("Altri rifiuti")){								
							AltriRifiutiItemValue rifiuto = (AltriRifiutiItemValue) altriRifiuti.getItem(item);
							Intent intent = new Intent(parent.getContext(), Dovelogetto.class);
							intent.putExtra(Constants.ALTRI_RIFIUTI_PARAM, rifiuto);
							startActivityForResult(intent, 0);
						}						
        			}
            }

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
        
        try {
			Context c = getApplicationContext();
			// Both beans must be built before their names are merged below.
			altriRifiuti =  new AltriRifiuti(Constants.getPListFromRawFile(R.raw.altririfiuti, c));
			rifiutiCubo = new RifiutiCubo(Constants.getPListFromRawFile(R.raw.rifiuticubo, c));
			
			// A name present in both lists appears twice in the suggestions.
			List<String> trashes = new ArrayList<String>(altriRifiuti.getLista());
			trashes.addAll(rifiutiCubo.getLista());
			Collections.sort(trashes);
			
            adapter =
                    new ArrayAdapter<String>(this, R.layout.list_item, trashes.toArray(new String[0]));
					
            textView.setAdapter(adapter);
            textView.setThreshold(1); //inizio a mostrare la lista di autocompletamento dalla prima lettera
            
            textView.setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {

                    // If the event is a key-down event on the "enter" button
                    if ((event.getAction() == KeyEvent.ACTION_DOWN)) {
                      switch (keyCode) {

                        case KeyEvent.KEYCODE_ENTER:
                        case KeyEvent.KEYCODE_DPAD_CENTER:
                        	String sel = ((AutoCompleteTextView)v).getText().toString();
                          // Perform action on key press
                            
                          Object rifiuto = altriRifiuti.getItem(sel);
                          if(rifiuto == null)
                        	  rifiuto = rifiutiCubo.getItem(sel);
                          
                          if(rifiuto != null){
                        	  // RifiutiCubo items come back as a String, a face name that is
                        	  // compared with the caption and then posted as msg.obj.
                        	  if(rifiuto instanceof AltriRifiutiItemValue) {
                        		  Intent intent = new Intent(v.getContext(), Dovelogetto.class);
                        		  intent.putExtra(Constants.ALTRI_RIFIUTI_PARAM, (Serializable) rifiuto);
                        		  startActivityForResult(intent, 0);                     		  
                        	  } else{
                        		  if (mHandlerRuotaFaccia != null){
                        			  final TextView nomeCass = (TextView) findViewById(R.id.nome_cassonetto_main);
                        			  // Posts only when the target face differs from the one
                        			  // already captioned, avoiding a message for the current
                        			  // face.
                        			  if(!((String)rifiuto).equals(nomeCass.getText().toString())){
                        				  final Message msg = mHandlerRuotaFaccia.obtainMessage();
                        				  msg.obj = rifiuto;
                        				  mHandlerRuotaFaccia.sendMessage(msg);
                        			  }                        			  
                        			  //chiudo il campo di testo, come se avessi premuto su invio.
                        			  InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
                        			  // The keyboard is hidden only when the cube handler exists,
                        			  // since this runs inside the null check.
                        			  imm.hideSoftInputFromWindow(textView.getWindowToken(), InputMethodManager.HIDE_IMPLICIT_ONLY);
                        		  }                  		  
                        	  }                        	 
                        	  // Returning true consumes the key, so nothing else handles this
                        	  // enter.
                        	  return true;
                          }
                          else if (!sel.trim().isEmpty()){
                        	  Intent intent = new Intent(v.getContext(), ItemNotFound.class);
                        	  intent.putExtra(Constants.RIFIUTO_EMAIL, sel);
                    		  startActivity(intent);
                    		  return false;
                          }  
                          else{
                        	  ((AutoCompleteTextView)v).setText("");// testo vuoto: svuoto il campo e chiudo la tastiera
                        	  InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
                			  imm.hideSoftInputFromWindow(textView.getWindowToken(), InputMethodManager.HIDE_IMPLICIT_ONLY);
                        	  return false;
                          }
                        default:
                          break;
                      }
                    }
                    return false;
                 }
            });
            
            // Adding to trashes now does not change the autocomplete, because its adapter was
            // built from a separate array copy.
            trashes.add(0,"          Visualizza lista");
			
			adapterSpinner =
			new ArrayAdapter<String>(this, R.layout.my_spinner_textview, trashes.toArray(new String[0]));
			adapterSpinner.setDropDownViewResource(R.layout.my_spinner_dialog);
			rifiutiSpinner.setAdapter(adapterSpinner);										
			
        } catch (Throwable ex) {
			// Any load failure is only logged. The autocomplete and spinner are then left without
			// adapters, and the list fields may stay null.
			Log.e("ERROR", "TRASHCUBE", ex);				
			
		}
    }
	
	 @Override
     protected void onPause() {
         super.onPause();
         // The cube view is told about the pause after the activity itself has paused.
         mView.onPause();
     }

     @Override
     protected void onResume() {
         super.onResume();
         
         // The cube view resumes together with the activity, matching the pause forwarded above.
         mView.onResume();
     }
}
