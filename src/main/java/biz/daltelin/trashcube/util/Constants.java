/*
 * Shared constants and a helper that reads a raw resource as an XML property list and returns its
 * top-level dictionary as a HashMap.
 */
package biz.daltelin.trashcube.util;

import android.content.Context;

import com.paperlit.reader.util.XMLPropertyListConfiguration;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class Constants {
	
	public static final String RIFIUTO_EMAIL = "String";
	public static final Map<String, List<Integer>> idImageTitleCategories = new HashMap<String, List<Integer>>();
	public static final String[] CATEGORIES = {"Indumenti Usati", "Inerti", "Legno", "Ingombranti","Metallo", "Rifiuti Particolari", "Pile e Batterie","Oli Esausti", "RAEE", "Toner e Cartucce per Stampanti", "Farmaci Scaduti"};
	
	public static final String ALTRI_RIFIUTI_PARAM = "AltriRifiutiItemValue";
    
    public static HashMap getPListFromRawFile(int id, Context ctx){
    	// Opened before the try, so an unknown id throws here with nothing to close.
    	InputStream inputStream = ctx.getResources().openRawResource(id);
    	try {
			XMLPropertyListConfiguration properties = new XMLPropertyListConfiguration(inputStream);
	    	return properties.getPlist();
    	} finally {
    		// Closing in finally releases the stream whether parsing returns or throws.
    		try {
    			inputStream.close();
    		} catch (IOException e) {
    			// the list has been read, or parsing has failed already
    		}
    	}
    }
}
