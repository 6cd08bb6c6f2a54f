package jet.reportLogic.objectInfo;

import java.util.Hashtable;

/**
 * Information of a report object that carries format properties: their values by name and, for
 * each, a mark that tells whether the property is bound (changed by a field or formula).
 */
public interface FormattedInfo {

	public void setProperty(String name, String value, boolean changedBy);

	/** The values of the properties, by name. */
	public Hashtable getProperties();

	/** The marks of the properties (Boolean), by name. */
	public Hashtable getMarks();
}
