package jet.report;

import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import jet.controls.JetMappingTable;
import jet.controls.JetReference;

/**
 * The values a view gives to properties of one report object: the object referred to, and for
 * each property name the list of values (the first is the one the view uses).
 */
public class JetRptViewComponent extends JetRptContainer {
	public JetReference refObject = new JetReference(this, "RefObject");

	public String viewName;

	/** Property name to the values (Vector of String) the view gives it. */
	private JetMappingTable propertyMapping = new JetMappingTable(this, "PropertyMapping");

	public JetRptViewComponent() {
	}

	/** A view component of the object obj. */
	public JetRptViewComponent(JetRptObject obj) {
		refObject.setReference(obj);
	}

	/** The object the view component gives values to. */
	public Object getReferToObject() {
		return refObject.getObject();
	}

	public boolean isPropertyMappingEmpty() {
		return propertyMapping.getMappingHash().isEmpty();
	}

	public Map<String, List<String>> getPropertyMappingHash() {
		return (Map<String, List<String>>) propertyMapping.getMappingHash();
	}

	/** Appends value to the values of the property propName. */
	public void addPropertyMappingValue(String propName, String value) {
		values(propName).add(value);
	}

	/** Sets the index-th value of the property propName (appending when there are fewer). */
	public void setPropertyMappingValue(String propName, String value, int index) {
		List<String> v = values(propName);
		if (index < v.size())
			v.set(index, value);
		else
			v.add(value);
	}

	/** Drops the values of the property propName; false when it had none. */
	public boolean deletePropertyMapping(String propName) {
		return propertyMapping.getMappingHash().remove(propName) != null;
	}

	private List<String> values(String propName) {
		Hashtable table = propertyMapping.getMappingHash();
		Object v = table.get(propName);
		if (!(v instanceof List)) {
			v = new Vector<String>();
			table.put(propName, v);
		}
		return (List<String>) v;
	}
}
