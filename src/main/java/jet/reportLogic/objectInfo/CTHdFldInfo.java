package jet.reportLogic.objectInfo;

import java.util.Hashtable;
import java.util.Vector;

/**
 * A header field of a crosstab (a row or column header): the field it groups by, whether it is a column (x) header, its title, sort order and the properties of its title and total fields.
 */
public class CTHdFldInfo extends CTInfo {

	private String _fldname;
	private boolean _isXheader;
	private String _title;
	private int _sortOrder;
	private Object _bgColor;
	private String _dimensionName;
	private Hashtable titleFieldProperties = new Hashtable();
	private Hashtable totalFieldProperties = new Hashtable();
	/** Whether the total field suppresses its aggregate: a Boolean, or a String naming the formula; off until set. */
	private Object totalFieldSuppressAggValue = Boolean.FALSE;
	private Vector conditionalFormatInfoVector = new Vector();

	public CTHdFldInfo(String fldname, boolean isXheader) {
		this._fldname = fldname;
		this._isXheader = isXheader;
	}

	public CTHdFldInfo(String fldname, boolean isXheader, String title) {
		this(fldname, isXheader);
		this._title = title;
	}

	/** A copy of the information; its tables are copies too. */
	public CTHdFldInfo duplicate() {
		CTHdFldInfo ret = new CTHdFldInfo(_fldname, _isXheader, _title);
		ret._blColumnName = _blColumnName;
		ret._sortOrder = _sortOrder;
		ret._bgColor = _bgColor;
		ret._dimensionName = _dimensionName;
		ret.properties = new Hashtable(properties);
		ret.titleFieldProperties = new Hashtable(titleFieldProperties);
		ret.totalFieldProperties = new Hashtable(totalFieldProperties);
		ret.totalFieldSuppressAggValue = totalFieldSuppressAggValue;
		ret.conditionalFormatInfoVector = new Vector(conditionalFormatInfoVector);
		return ret;
	}

	public String get_fldname() {
		return _fldname;
	}

	public void set_fldname(String _fldname) {
		this._fldname = _fldname;
	}

	public boolean get_isXheader() {
		return _isXheader;
	}

	public void set_isXheader(boolean _isXheader) {
		this._isXheader = _isXheader;
	}

	public String get_title() {
		return _title;
	}

	public void set_title(String _title) {
		this._title = _title;
	}

	public int get_sortOrder() {
		return _sortOrder;
	}

	public void set_sortOrder(int _sortOrder) {
		this._sortOrder = _sortOrder;
	}

	public Object get_bgColor() {
		return _bgColor;
	}

	public String get_dimensionName() {
		return _dimensionName;
	}

	public Hashtable getTitleFieldProperties() {
		return titleFieldProperties;
	}

	public Hashtable getTotalFieldProperties() {
		return totalFieldProperties;
	}

	public Object getTotalFieldSuppressAggValue() {
		return totalFieldSuppressAggValue;
	}

	public Vector getConditionalFormatInfoVector() {
		return conditionalFormatInfoVector;
	}

}
