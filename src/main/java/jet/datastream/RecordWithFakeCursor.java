package jet.datastream;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import jet.connect.DbColDesc;
import jet.connect.DbValue;
import jet.dataengine.api.dbbuffer.JDbBufferCursor;
import jet.dataengine.api.dbbuffer.JRecord;
import jet.dataengine.api.dbbuffer.JRecordModel;
import jet.util.DbValueable;

/**
 * A record made of named values (the component level values of an object) rather than of a row
 * of a record buffer: it has no cursor and no record model, it stands at index -1, and
 * refreshing or updating it does nothing since there is no buffer behind it.
 */
public class RecordWithFakeCursor implements JRecord {

	private final Hashtable values;

	private final Vector names = new Vector();

	private int recordIndex = -1;

	private int position = -1;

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

	public int size() {
		return names.size();
	}

	/** The index of the named column, or -1. */
	public int indexOfCell(String name) {
		for (int i = 0; i < names.size(); i++) {
			if (names.elementAt(i).toString().equalsIgnoreCase(name))
				return i;
		}
		return -1;
	}

	public DbValueable getValue(int i) {
		return getCell(i);
	}

	public DbValueable getValue(String name) {
		return getCell(name);
	}

	/** There is no cursor behind the record. */
	public JDbBufferCursor getDependCursor() {
		return null;
	}

	/** There is no record model behind the record. */
	public JRecordModel getRecordModel() {
		return null;
	}

	/** No row of a buffer stands behind this record: -1. */
	public int getRowID() {
		return -1;
	}

	public int getPosition() {
		return position;
	}

	public void setPosition(int position) {
		this.position = position;
	}

	public void refresh(int i) {
	}

	public void refresh(String name) {
	}

	public void refresh(DbColDesc desc) {
	}

	public void update() {
	}

	public void update(int i) {
	}

	public void update(String name) {
	}

	public void update(DbColDesc desc) {
	}
}
