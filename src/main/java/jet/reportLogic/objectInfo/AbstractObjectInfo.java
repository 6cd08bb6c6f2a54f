package jet.reportLogic.objectInfo;

import java.util.Hashtable;

/**
 * Base of the information objects that carry the properties of a report object: the values by
 * name, for each bound value a mark (true when the value names the field or formula it is
 * changed by) and a flag (0 changed by a field or formula, 2 by a business view column), the
 * instance name of the object, the action status of the information (0 taken from an existing
 * object, 1 new, 2 changed)
 * and the information that holds this one.
 */
public class AbstractObjectInfo {

	protected Hashtable<String, String> properties = new Hashtable<String, String>();

	protected Hashtable<String, Boolean> marks = new Hashtable<String, Boolean>();

	protected Hashtable<String, Integer> flags = new Hashtable<String, Integer>();

	/** For a bound value: ten times the kind it is bound to (0 object, 1 formula, 2 business view). */
	protected Hashtable<String, Integer> propMarks = new Hashtable<String, Integer>();

	protected String instName;

	protected int actionStatus = 1;

	protected Object parent;

	public Hashtable<String, String> getProperties() {
		return properties;
	}

	/** Takes the values (a null table clears them). */
	public void setProperties(Hashtable properties) {
		this.properties = properties == null ? new Hashtable<String, String>() : properties;
	}

	public String getProperty(String name) {
		return properties.get(name);
	}

	public void setProperty(String name, String value) {
		if (value == null)
			properties.remove(name);
		else
			properties.put(name, value);
	}

	public Hashtable<String, Boolean> getMarks() {
		return marks;
	}

	public void setMarks(Hashtable<String, Boolean> marks) {
		this.marks = marks == null ? new Hashtable<String, Boolean>() : marks;
	}

	public void setMark(String name, boolean changedBy) {
		marks.put(name, Boolean.valueOf(changedBy));
	}

	public Hashtable<String, Integer> getFlags() {
		return flags;
	}

	public void setFlag(String name, int flag) {
		flags.put(name, Integer.valueOf(flag));
	}

	public Hashtable<String, Integer> getPropMarks() {
		return propMarks;
	}

	/**
	 * Sets a value; a bound value (changedBy) keeps the kind it is bound to (0 object, 1 formula,
	 * 2 business view).
	 */
	public void setPropertyValue(String name, String value, boolean changedBy, int changeByType) {
		setProperty(name, value);
		if (changedBy)
			propMarks.put(name, Integer.valueOf(changeByType * 10));
		else
			propMarks.remove(name);
	}

	/** Sets a value of its own (bound to nothing). */
	public void setPropertyValue(String name, String value) {
		setPropertyValue(name, value, false, 0);
	}

	/**
	 * The value of a property with its binding: {value, Boolean bound, Integer kind bound to
	 * (-1 when not bound)}, or null when the property has no value.
	 */
	public Object[] getPropertyValue(String name) {
		String value = properties.get(name);
		if (value == null)
			return null;
		Integer mark = propMarks.get(name);
		return new Object[] { value, Boolean.valueOf(mark != null),
				Integer.valueOf(mark == null ? -1 : mark.intValue() / 10) };
	}

	public void setPropMarks(Hashtable propMarks) {
		this.propMarks = propMarks == null ? new Hashtable<String, Integer>() : propMarks;
	}

	/** True when the Invisible property is "true". */
	public boolean isInvisible() {
		return "true".equals(getProperty("Invisible"));
	}

	public String getInstName() {
		return instName;
	}

	public void setInstName(String instName) {
		this.instName = instName;
	}

	public int getActionStatus() {
		return actionStatus;
	}

	public void setActionStatus(int actionStatus) {
		this.actionStatus = actionStatus;
	}

	/** The information that holds this one (a section object, group, header, footer or detail). */
	public Object getParent() {
		return parent;
	}

	public void setParent(Object parent) {
		this.parent = parent;
	}
}
