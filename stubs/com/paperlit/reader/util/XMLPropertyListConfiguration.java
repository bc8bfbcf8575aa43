// Small replacement for the reader's property list helper, which no registry serves: it hands the parsing to
// dd-plist and gives dicts as HashMap, arrays as ArrayList, strings as String and integers as Integer.
package com.paperlit.reader.util;

import com.dd.plist.NSArray;
import com.dd.plist.NSDictionary;
import com.dd.plist.NSNumber;
import com.dd.plist.NSObject;
import com.dd.plist.PropertyListParser;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class XMLPropertyListConfiguration {
	private final HashMap plist;

	public XMLPropertyListConfiguration(InputStream in) {
		try {
			plist = (HashMap) toJava(PropertyListParser.parse(in));
		} catch (Exception e) {
			throw new IllegalArgumentException("Not a property list with a dict at its root", e);
		}
	}

	public HashMap getPlist() {
		return plist;
	}

	private static Object toJava(NSObject o) {
		if (o instanceof NSDictionary) {
			HashMap<String, Object> map = new HashMap<String, Object>();
			for (Map.Entry<String, NSObject> e : ((NSDictionary) o).entrySet())
				map.put(e.getKey(), toJava(e.getValue()));
			return map;
		}
		if (o instanceof NSArray) {
			ArrayList<Object> list = new ArrayList<Object>();
			for (NSObject e : ((NSArray) o).getArray())
				list.add(toJava(e));
			return list;
		}
		if (o instanceof NSNumber && ((NSNumber) o).type() == NSNumber.INTEGER)
			return Integer.valueOf(((NSNumber) o).intValue());
		return o.toJavaObject();
	}
}
