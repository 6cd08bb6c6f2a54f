package chart.util;

import jet.datastream.JRObjectResult;
import jet.util.Propertiable;

/**
 * Reads properties of chart report objects that older reports may not have.
 */
public class ChartProprtyManage {

	/**
	 * The text value of the named property of the object, or null when the object has no such
	 * property or its value is null.
	 */
	public static String getStringPropertyByName(JRObjectResult obj, String name) {
		Propertiable p = obj.getPropertyByName(name);
		if (p == null)
			return null;
		Object value = p.getObject();
		return value == null ? null : value.toString();
	}
}
