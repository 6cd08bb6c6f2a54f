package jet.controls;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * A property holding one of a set of named values: its enumeration set maps each key to its
 * number. The value is the number; set(String) takes a key (or a number as text).
 */
public class JetEnumeration extends JetNumber {
	private static final long serialVersionUID = 1L;

	/** The id of the enumeration this property was made for. */
	private int enumId = -1;
	private Hashtable enumSet = new Hashtable();
	/** A key set that the enumeration set doesn't hold. */
	private String unknownKey;

	public JetEnumeration() {
	}

	public JetEnumeration(JetObject owner, String name) {
		super(owner, name);
	}

	/** enumId names the enumeration that the value is one of. */
	public JetEnumeration(JetObject owner, String name, int enumId) {
		super(owner, name);
		this.enumId = enumId;
	}

	public int getPropType() {
		return 3;
	}

	public int getEnumerationId() {
		return enumId;
	}

	/** Key to number (Integer) of every value. */
	public Hashtable getEnumerationSet() {
		return enumSet;
	}

	public void setEnumerationSet(Hashtable set) {
		enumSet = set == null ? new Hashtable() : set;
	}

	/** Adds a value key with the next free number. */
	public void add(String key) {
		if (!enumSet.containsKey(key)) {
			int max = -1;
			for (Enumeration e = enumSet.elements(); e.hasMoreElements();) {
				Object v = e.nextElement();
				if (v instanceof Number)
					max = Math.max(max, ((Number) v).intValue());
			}
			enumSet.put(key, Integer.valueOf(max + 1));
		}
	}

	/** Adds (or renumbers) the value key with the number value. */
	public void add(String key, Integer value) {
		enumSet.put(key, value);
	}

	public void remove(String key) {
		enumSet.remove(key);
	}

	/** The number of key, or -1 when the set has no such key. */
	public int getValue(String key) {
		Object v = key == null ? null : enumSet.get(key);
		if (v == null && key != null) {
			for (Enumeration e = enumSet.keys(); e.hasMoreElements();) {
				Object k = e.nextElement();
				if (key.equalsIgnoreCase(String.valueOf(k))) {
					v = enumSet.get(k);
					break;
				}
			}
		}
		return v instanceof Number ? ((Number) v).intValue() : -1;
	}

	/** The key of the current value. */
	public String getCurKey() {
		if (unknownKey != null)
			return unknownKey;
		int cur = intValue();
		for (Enumeration e = enumSet.keys(); e.hasMoreElements();) {
			Object k = e.nextElement();
			Object v = enumSet.get(k);
			if (v instanceof Number && ((Number) v).intValue() == cur)
				return String.valueOf(k);
		}
		return String.valueOf(cur);
	}

	/** The keys of the set, for a choice editor. */
	public Vector getPropertyChoice() {
		Vector choice = super.getPropertyChoice();
		if (choice != null)
			return choice;
		return new Vector(enumSet.keySet());
	}

	public void setObject(Object value) {
		unknownKey = null;
		super.setObject(value);
	}

	/** Sets the value by its key, or by its number written as text. */
	public void set(String key) {
		int v = getValue(key);
		if (v >= 0) {
			setObject(Integer.valueOf(v));
			return;
		}
		try {
			setObject(parse(key));
		} catch (NumberFormatException e) {
			unknownKey = key;
		}
	}

	public String toUnitString() {
		return getCurKey();
	}

	public String toString() {
		return getCurKey();
	}
}
