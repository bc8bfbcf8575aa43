/*
 * Shows the credits screen. Two text views get black, tappable links. An image button opens a
 * fixed web address in whatever app handles ACTION_VIEW.
 */
package biz.daltelin.trashcube;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

public class Credits extends Activity {
	
	public void onCreate(Bundle icicle) {
        super.onCreate(icicle);	
        setContentView(R.layout.credits);
        
        // Linkify the Strings
        TextView tlink1 = (TextView) findViewById(R.id.linkToDaltelin);
        tlink1.setLinkTextColor(Color.BLACK);
        // Without LinkMovementMethod the link spans in the text are drawn but do not respond to
        // taps.
        tlink1.setMovementMethod(LinkMovementMethod.getInstance());
        
        TextView tlink2 = (TextView) findViewById(R.id.linkToOneSignLab);
        tlink2.setLinkTextColor(Color.BLACK);
        tlink2.setMovementMethod(LinkMovementMethod.getInstance());
              
        ImageButton linkToQuad = (ImageButton) findViewById(R.id.linkToQuadrifoglio);
        // Capture ImageButton click
        linkToQuad.setOnClickListener(new View.OnClickListener() {
        	public void onClick(View view) {
        		// startActivity throws ActivityNotFoundException if no installed app can handle
        		// this ACTION_VIEW intent.
        		Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.ecoservizi.example"));
        		startActivity(i);
        	}
        });
    }

	/**
	 * Only delegates to the superclass, so resuming adds no behaviour of its own.
	 */
	@Override
	protected void onResume() {

		super.onResume();
	}

}
