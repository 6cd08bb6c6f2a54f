package jet.webreport;

import java.util.Iterator;

import jet.webreport.beans.Property;

/**
 * The properties of a component, by name.
 */
public interface PropertiesInfo {
	public Iterator getAllProperties();

	public String[] getAllPropertyNames();

	public Property getProperty(String name);
}
