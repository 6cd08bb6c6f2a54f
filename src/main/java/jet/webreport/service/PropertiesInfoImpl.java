/*
 * Stores report properties by name in a map; adding a property whose name is already present
 * replaces the earlier one.
 */
package jet.webreport.service;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Iterator;

import jet.webreport.PropertiesInfo;
import jet.webreport.beans.Property;

public class PropertiesInfoImpl implements PropertiesInfo, Serializable {

	private static final long serialVersionUID = 3202552067212730247L;

	public Iterator getAllProperties() {
		return propsmap.values().iterator();
	}

	public String[] getAllPropertyNames() {
		// Names come in the map's iteration order, not the order they were added.
		return (String[]) propsmap.keySet().toArray(new String[propsmap.size()]);
	}

	public Property getProperty(String name) {
		return (Property) propsmap.get(name);
	}

	public void addProperty(Property prop) {
		propsmap.put(prop.getName(), prop);
	}

	protected void finalize() throws Throwable {
		propsmap.clear();
		propsmap = null;
		super.finalize();
	}

	private HashMap propsmap = new HashMap();
}
