package jet.controls;

import java.util.Enumeration;
import java.util.Hashtable;

/**
 * A property mapping names to names (fields of a linked report to fields of this one, for one).
 * As bytes, each pair is written as key BEL value, pairs separated by a BEL too.
 */
public class JetMappingTable extends JetProperty {
	private static final long serialVersionUID = 1L;

	public JetMappingTable() {
		value = new Hashtable();
	}

	public JetMappingTable(JetObject owner, String name) {
		super(owner, name, new Hashtable());
	}

	public int getPropType() {
		return 14;
	}

	public Hashtable getMappingHash() {
		if (!(value instanceof Hashtable))
			value = new Hashtable();
		return (Hashtable) value;
	}

	/** Takes the pairs of table (a Hashtable is kept as it is). */
	public void setMappingHash(java.util.Map table) {
		setObject(table == null ? new Hashtable() : table instanceof Hashtable ? table : new Hashtable(table));
	}

	/** Empties the mapping. */
	public void clearMapping() {
		getMappingHash().clear();
	}

	protected Object parse(String text) {
		Hashtable t = new Hashtable();
		if (text != null && text.length() > 0) {
			String[] parts = text.split("\007", -1);
			for (int i = 0; i + 1 < parts.length; i += 2)
				t.put(parts[i], parts[i + 1]);
		}
		return t;
	}

	public byte[] toByteArray() {
		return toUnitString().getBytes();
	}

	public String toUnitString() {
		StringBuffer sb = new StringBuffer();
		Hashtable t = getMappingHash();
		for (Enumeration e = t.keys(); e.hasMoreElements();) {
			Object k = e.nextElement();
			if (sb.length() > 0)
				sb.append('\007');
			sb.append(k).append('\007').append(t.get(k));
		}
		return sb.toString();
	}
}
