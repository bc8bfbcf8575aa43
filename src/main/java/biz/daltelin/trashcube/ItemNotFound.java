/*
 * Lets the user report a waste name the app does not know. The name arrives in the RIFIUTO_EMAIL
 * extra. Tapping the button offers a chooser of mail apps with a prefilled message whose subject
 * is fixed and whose body embeds that name in bold.
 */
package biz.daltelin.trashcube;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ImageButton;

import biz.daltelin.trashcube.util.Constants;

public class ItemNotFound extends Activity {
	
	/**
	 * Kept in a field so the click listener, which runs later, can read it.
	 */
	private String mRifiuto;
	
	public void onCreate(Bundle icicle) {
        super.onCreate(icicle);	
        setContentView(R.layout.mail);
        
        // getString returns null when the key is missing, and string concatenation would then put
        // the text "null" into the mail body.
        mRifiuto = getIntent().getExtras().getString(Constants.RIFIUTO_EMAIL);

        ImageButton linkToEmail = (ImageButton) findViewById(R.id.linkToEmail);
        // Capture ImageButton click
        linkToEmail.setOnClickListener(new View.OnClickListener() {
        	public void onClick(View view) {
        		Intent emailIntent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:comunicazione@ecoservizi.example"));
        		emailIntent.putExtra(Intent.EXTRA_SUBJECT, "[Trashcube]Rifiuto mancante");
        		// Html.fromHtml turns the markup into styled text, so the name is sent in bold
        		// after a blank line.
        		emailIntent.putExtra(Intent.EXTRA_TEXT, Html.fromHtml("Un utente ha inviato la richiesta di inserire questo rifiuto nell'applicazione Trashcube:<br/><br/><b>" + mRifiuto + "</b>"));
        		// ACTION_SENDTO with a mailto URI limits the chooser to apps that send mail.
        		startActivity(Intent.createChooser(emailIntent, "Manda mail..."));
        	}
        });
	}
}
