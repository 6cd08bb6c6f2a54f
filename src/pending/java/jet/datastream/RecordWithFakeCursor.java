package jet.datastream;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import jet.connect.DbColDesc;
import jet.connect.DbValue;
import jet.dataengine.api.dbbuffer.JRecord;

/**
 * A record made of named values (the component level values of an object) rather than of a row
 * of a record buffer: it has no cursor, so it stands at index -1 and refreshing does nothing.
 */
public class RecordWithFakeCursor implements JRecord {

	private final Hashtable values;

	private final Vector names = new Vector();

	private int recordIndex = -1;

	/**
	 * @param values the values by column name
	 */
	public RecordWithFakeCursor(Hashtable values) {
		this.values = values;
		for (Enumeration e = values.keys(); e.hasMoreElements();)
			names.addElement(e.nextElement());
	}

	public DbValue getCell(int i) {
		return (DbValue) values.get(names.elementAt(i));
	}

	public DbValue getCell(String name) {
		if (name == null)
			return null;
		DbValue v = (DbValue) values.get(name);
		if (v == null)
			v = (DbValue) values.get(name.toUpperCase());
		if (v == null) {
			for (int i = 0; i < names.size(); i++) {
				if (name.equalsIgnoreCase(names.elementAt(i).toString()))
					return (DbValue) values.get(names.elementAt(i));
			}
		}
		return v;
	}

	public DbValue getCell(DbColDesc desc) {
		return getCell(desc.getColName());
	}

	public DbValue[] getValueArray() {
		DbValue[] ret = new DbValue[names.size()];
		for (int i = 0; i < ret.length; i++)
			ret[i] = getCell(i);
		return ret;
	}

	public int columnCount() {
		return names.size();
	}

	public int getRecordIndex() {
		return recordIndex;
	}

	public void setRecordIndex(int index) {
		this.recordIndex = index;
	}

	public void refresh() {
	}

	public void refresh(boolean bWithoutGroup) {
	}
}
