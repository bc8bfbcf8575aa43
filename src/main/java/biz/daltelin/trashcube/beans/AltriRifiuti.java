/*
 * Flattens a plist of category to waste name to integer list into items keyed by name.
 */
package biz.daltelin.trashcube.beans;

import java.util.HashMap;
import java.util.List;

public class AltriRifiuti extends ListaRifiuti {

	public AltriRifiuti(HashMap<String,Object> plist) {
		super(plist);
		for (String category: plist.keySet()){
			// A name under two categories keeps the one iterated last.
			HashMap<String, List<Integer>> hash = (HashMap<String, List<Integer>>) plist.get(category);
			for (String chiave : hash.keySet()){
				items.put(chiave, new AltriRifiutiItemValue(chiave, category, hash.get(chiave)));
			}
		}
	}

}
