/*
 * Shows where one waste item goes, using the AltriRifiutiItemValue passed in the intent extras. It
 * displays the item's name and a description looked up in the destinazionirifiuti plist by
 * category and by the first entry of `array`. It also shows a category image and title, plus four
 * map buttons enabled or greyed by bits of the second entry of `array`. Every button listener
 * writes `clickedButton` on the same shared item before passing it to MapsActivity, so the map
 * screen learns which button was tapped.
 */
package biz.daltelin.trashcube;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import biz.daltelin.trashcube.beans.AltriRifiutiItemValue;
import biz.daltelin.trashcube.util.Constants;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class Dovelogetto extends Activity{
	/**
	 * Filled once in onCreate and then shared and mutated by all four click listeners.
	 */
	AltriRifiutiItemValue altriRifiutiItemValue;	
	public void onCreate(Bundle icicle) {		

		super.onCreate(icicle);	
		setContentView(R.layout.dovelogetto);		
		
		// getExtras() returns null when the intent carries no extras, so launching this activity
		// without the item fails here with a NullPointerException.
		altriRifiutiItemValue = (AltriRifiutiItemValue) getIntent().getExtras().getSerializable(Constants.ALTRI_RIFIUTI_PARAM);
		
		// The map's values are later cast to List<String> and indexed by category name, so each
		// category key must map to a list of description strings.
		HashMap<?, ?> hashMap = Constants.getPListFromRawFile(R.raw.destinazionirifiuti, getApplicationContext());
	
		TextView textView = (TextView) findViewById(R.id.nome_rifiuto);
		String temp = altriRifiutiItemValue.nomeRifiuto;
		textView.setText(temp.toCharArray(), 0, temp.length());
		
		TextView textView1 = (TextView) findViewById(R.id.descrizione_rifiuto);
		// array.get(0) is an index into the category's description list. A category absent from
		// the map gives null and a NullPointerException, and an index past the list's end throws
		// IndexOutOfBoundsException.
		temp = ((List<String>) hashMap.get(altriRifiutiItemValue.category)).get(altriRifiutiItemValue.array.get(0));
		textView1.setText(temp.toCharArray(), 0, temp.length());
		
		// Position 0 holds the category picture and position 1 the title picture. Both are -1 when
		// the category is not in Constants.CATEGORIES.
		List<Integer> idImageTitle = getIdImageTitle(altriRifiutiItemValue.category);
		ImageView title = (ImageView) findViewById(R.id.title_image);
		ImageView image = (ImageView) findViewById(R.id.category_image);	
		
		image.setImageResource(idImageTitle.get(0));
		title.setImageResource(idImageTitle.get(1));		
		
		//setting images button
		int flag = altriRifiutiItemValue.array.get(1);
		setImageButton(R.id.ecofurgone_button, R.id.label_button2, flag, 512, R.drawable.ecofurgone_enabled, R.drawable.ecofurgone);
		setImageButton(R.id.ecostazione_button, R.id.label_button1, flag, 256, R.drawable.ecostazione_enabled, R.drawable.ecostazione);
		setImageButton(R.id.ecotappa_button, R.id.label_button3, flag, 4, R.drawable.ecotappa_enabled, R.drawable.ecotappa);
		setImageButton(R.id.puntolio_button, R.id.label_button4, flag, 1, R.drawable.olio_enabled, R.drawable.olio);
		
		// Capture ImageButton click
		 ImageButton ecost = (ImageButton) findViewById(R.id.ecostazione_button);
		 ecost.setOnClickListener(new View.OnClickListener() {
			 @Override
			 public void onClick(View view) {
				 Intent myIntent = new Intent(view.getContext(), MapsActivity.class);
				 // Set before putExtra so MapsActivity receives the label of the button actually
				 // pressed. The next click overwrites it.
				 altriRifiutiItemValue.clickedButton = "Ecostazione";
				 myIntent.putExtra(Constants.ALTRI_RIFIUTI_PARAM, altriRifiutiItemValue);
				 // Request code 0 is not examined, since this activity defines no
				 // onActivityResult.
				 startActivityForResult(myIntent, 0);
			 }
		 });
		
		 ImageButton ecofu = (ImageButton) findViewById(R.id.ecofurgone_button);
		 ecofu.setOnClickListener(new View.OnClickListener() {
			 @Override
			 public void onClick(View view) {
				 Intent myIntent = new Intent(view.getContext(), MapsActivity.class);
				 altriRifiutiItemValue.clickedButton = "Ecofurgone";
				 myIntent.putExtra(Constants.ALTRI_RIFIUTI_PARAM, altriRifiutiItemValue);
				 startActivityForResult(myIntent, 0);
			 }
		 });
		 
		 ImageButton ecotap = (ImageButton) findViewById(R.id.ecotappa_button);
		 ecotap.setOnClickListener(new View.OnClickListener() {
			 @Override
			 public void onClick(View view) {
				 Intent myIntent = new Intent(view.getContext(), MapsActivity.class);
				 altriRifiutiItemValue.clickedButton = "Ecotappa";
				 myIntent.putExtra(Constants.ALTRI_RIFIUTI_PARAM, altriRifiutiItemValue);
				 startActivityForResult(myIntent, 0);
			 }
		 });
		 
		 ImageButton puntol = (ImageButton) findViewById(R.id.puntolio_button);
		 puntol.setOnClickListener(new View.OnClickListener() {
			 @Override
			 public void onClick(View view) {
				 Intent myIntent = new Intent(view.getContext(), MapsActivity.class);
				 altriRifiutiItemValue.clickedButton = "Punto olio";
				 myIntent.putExtra(Constants.ALTRI_RIFIUTI_PARAM, altriRifiutiItemValue);
				 startActivityForResult(myIntent, 0);
			 }
		 });


	}
	
	/**
	 * A button counts as available only when every bit of flagValue is set in flag. Available
	 * buttons get the enabled image, accept clicks and a white label. The rest get the plain
	 * image, are disabled so their listener never fires, and get a dark grey label.
	 */
	private void setImageButton(int idButton, int idLabelButton, int flag, int flagValue, int idEnabled, int idDisabled){
		ImageButton buttonI = (ImageButton) findViewById(idButton);
		buttonI.setImageResource((flag & flagValue) != flagValue ? idDisabled : idEnabled);
		buttonI.setEnabled((flag & flagValue) == flagValue);
		TextView labelB = (TextView) findViewById(idLabelButton);
		labelB.setTextColor((flag & flagValue) == flagValue ? Color.WHITE : Color.DKGRAY);		
	}

	/**
	 * Finds the category's position in Constants.CATEGORIES by linear search and maps it to an
	 * image/title pair. The order of CATEGORIES must therefore match cases 0 to 10 of the switch.
	 */
	public List<Integer> getIdImageTitle( String category ){
		List<Integer> ris = new ArrayList<Integer>();

		int idImage = -1;
		int idTitle = -1;

		int index = -1;
		// Stops at the first match, so a name listed twice resolves to its earliest position. A
		// null category never matches because equals(null) is false.
		boolean notFound = true;
		for (int i = 0; notFound && i < Constants.CATEGORIES.length; i++) {
			if(Constants.CATEGORIES[i].equals(category)){
				index = i;
				notFound = false;
			}
		}
		
		switch (index) {
		case 0:
			idImage = R.drawable.indumenti;
			idTitle = R.drawable.indumenti_title;
			break;
		case 1:
			idImage = R.drawable.inerti;
			idTitle = R.drawable.inerti_title;
			break;
		case 2:
			idImage = R.drawable.legno;
			idTitle = R.drawable.legno_title;
			break;
		case 3:
			idImage = R.drawable.ingombranti;
			idTitle = R.drawable.ingombranti_title;
			break;
		case 4:
			idImage = R.drawable.metallo;
			idTitle = R.drawable.metallo_title;
			break;
		case 5:
			idImage = R.drawable.particolari;
			idTitle = R.drawable.particolari_title;
			break;
		case 6:
			idImage = R.drawable.pile;
			idTitle = R.drawable.pile_title;
			break;
		case 7:
			idImage = R.drawable.oli;
			idTitle = R.drawable.oli_title;
			break;
		case 8:
			idImage = R.drawable.raee;
			idTitle = R.drawable.raee_title;
			break;
		case 9:
			idImage = R.drawable.toner;
			idTitle = R.drawable.toner_title;
			break;
		case 10:
			idImage = R.drawable.farmaci;
			idTitle = R.drawable.farmaci_title;
			break;
		// Reached for index -1 (no match) or for any position beyond 10, leaving both ids at -1.
		default:
			break;
		}
		ris.add(idImage);
		ris.add(idTitle);
		return ris;
	}
}
