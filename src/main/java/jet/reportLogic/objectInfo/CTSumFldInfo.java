package jet.reportLogic.objectInfo;

import java.util.Hashtable;
import java.util.Vector;

/**
 * A summary field of a crosstab: the field it sums, its function, label and the properties of its fields at each crossing of headers.
 */
public class CTSumFldInfo extends CTInfo {

	/** the mapping name of the field summed */
	private String _relativeField;
	private String _aggFunc;
	private String _label;
	private String _MDMName;

	/** Properties of the summary fields, by the crossing of headers they stand at. */
	private Hashtable aggFieldProperties = new Hashtable();

	/** Properties of the title fields, by their key. */
	private Hashtable titleFieldProperties = new Hashtable();

	/** Conditional formats of the summary fields, by the crossing of headers they stand at. */
	private Hashtable conditionalFormatInfos = new Hashtable();

	public CTSumFldInfo() {
	}

	/** The properties kept for the aggregate field of the key; an empty table where none were kept. */
	public Hashtable getAggFieldProperties(AggFieldKey key) {
		return (Hashtable) aggFieldProperties.computeIfAbsent(key, k -> new Hashtable());
	}

	public Hashtable getTitleFieldProperties(Object key) {
		return (Hashtable) titleFieldProperties.computeIfAbsent(key, k -> new Hashtable());
	}

	public Vector getConditionalFormatInfoVector(AggFieldKey key) {
		return (Vector) conditionalFormatInfos.computeIfAbsent(key, k -> new Vector());
	}

	public String get_relativeField() {
		return _relativeField;
	}

	public void set_relativeField(String _relativeField) {
		this._relativeField = _relativeField;
	}

	public String get_aggFunc() {
		return _aggFunc;
	}

	public void set_aggFunc(String _aggFunc) {
		this._aggFunc = _aggFunc;
	}

	public String get_label() {
		return _label;
	}

	public void set_label(String _label) {
		this._label = _label;
	}

	public String get_MDMName() {
		return _MDMName;
	}

}
