package jet.reportLogic.objectInfo;

import java.util.Hashtable;

/**
 * A field of a crosstab as information (a header, summary or special field): the business view column and mapping name it shows and its properties (by name).
 */
public class CTInfo {

	/** the mapping name the field shows at run time */
	protected String runtimeColumnName;
	/** whether the field is new to the crosstab */
	private boolean isNew;
	/** whether the field replaces one of the crosstab */
	private boolean replaced;

	protected String _blColumnName;

	protected Hashtable properties = new Hashtable();

	public String get_blColumnName() {
		return _blColumnName;
	}

	public void set_blColumnName(String blColumnName) {
		this._blColumnName = blColumnName;
	}

	public Hashtable getProperties() {
		return properties;
	}

	public void setProperties(Hashtable properties) {
		this.properties = properties == null ? new Hashtable() : properties;
	}

	public Object getProperty(String name) {
		return properties.get(name);
	}

	public void setProperty(String name, String value) {
		if (value == null)
			properties.remove(name);
		else
			properties.put(name, value);
	}

	public String getRuntimeColumnName() {
		return runtimeColumnName;
	}

	public boolean isNew() {
		return isNew;
	}

	public boolean isReplaced() {
		return replaced;
	}

}
