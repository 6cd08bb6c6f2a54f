package jet.webreport.service;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;

import jet.webreport.ValuesInfo;
import jet.webreport.beans.FieldName;
import jet.webreport.beans.FieldValue;

/**
 * This class is a simple in-memory implementation of ValuesInfo.
 */
public final class ValuesInfoImpl implements ValuesInfo, Serializable {
	
	private static final long serialVersionUID = -4682687154119474638L;
	
	private ArrayList values = new ArrayList();
	
	private FieldName  column;
	
	/**
	 * Constructor
	 */
	public ValuesInfoImpl() {
		super();
	}
	
	/**
	 * Constructor
	 * @param column
	 */
	public ValuesInfoImpl(FieldName column) {
		this();
		setFieldName(column);
	}

	/**
	 * Iterates the live list in insertion order; values added during iteration invalidate the
	 * iterator.
	 */
	public Iterator getAllValues() {
		return values.iterator();
	}

	public void addValue(FieldValue value) {
		values.add(value);
	}

	public FieldName getFieldName() {
		return column;
	}
	
	public void setFieldName(FieldName column){
		this.column = column;
	}

	/**
	 * Drops the reference to the list when the object is finalized; an iterator taken from it
	 * keeps its values.
	 */
	protected void finalize() throws Throwable {
		values = null;
		super.finalize();
	}
}
