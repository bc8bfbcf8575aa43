package biz.daltelin.trashcube.beans;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RifiutiCubo extends ListaRifiuti {

	public RifiutiCubo(HashMap<String, Object> plist) {
		super(plist);
		for ( String key : plist.keySet() )
		{
			// Each value lists the item names for that key, and items maps each name back to its
			// key.
			List<String> value = (List<String>)plist.get(key);
			for(String v: value)
				items.put(v, key);
		}
	}

	public String getCategoria(String itemSelected){
		for (Map.Entry<String, Object> entry : items.entrySet()){
			// items maps each item name to its bin, so the name is matched against the keys and
			// its bin returned.
			if(itemSelected.equals(entry.getKey())){
				return (String) entry.getValue();
			}
		}
		// This is the fallback when no entry matches.
		return "Altri Rifiuti";

	}


}
