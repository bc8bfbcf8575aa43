/*
 * Base for waste lists: subclasses fill items from the plist kept here, and lookups read items by
 * name or by value.
 */
package biz.daltelin.trashcube.beans;

import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public abstract class ListaRifiuti{
	protected HashMap<String,Object> items = new HashMap<String,Object>();
	protected HashMap<String,Object> plist;

	public ListaRifiuti(HashMap<String, Object> plist){
		this.plist=plist;
	}

	public Collection<String> getLista(){
		return items.keySet();
	}	
	public Object getItem(String nameItem){
		return items.get(nameItem);
	}

	public Collection<String> getListaByCategory(String category) {
		Set<String> listByCat = new HashSet<String>();
		for (  Map.Entry<String,Object> p : items.entrySet() )
		{
			// Keeps names whose value equals the given string; a null category throws
			// NullPointerException.
			if(category.equals(p.getValue()))
				listByCat.add(p.getKey());
		}
		return listByCat;
	}

}
