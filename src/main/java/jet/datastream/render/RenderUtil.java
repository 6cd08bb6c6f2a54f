package jet.datastream.render;

import jet.datastream.JRObjectResult;
import jet.util.Propertiable;

/**
 * Reads the values of a result object's properties for rendering.
 */
public class RenderUtil {

	/**
	 * The value of the property, or null when the object has no such property.
	 */
	public static Object getPropertyByName(JRObjectResult obj, String name) {
		Propertiable p = obj.getPropertyByName(name);
		return p == null ? null : p.getObject();
	}

	/**
	 * True when the property holds Boolean.TRUE.
	 */
	public static boolean getBooleanPropertyByName(JRObjectResult obj, String name) {
		return Boolean.TRUE.equals(getPropertyByName(obj, name));
	}

	public static int getIntPropertyByName(JRObjectResult obj, String name) {
		return ((Number) getPropertyByName(obj, name)).intValue();
	}

	/**
	 * The value as a string, or null when the property is missing or empty.
	 */
	public static String getStringPropertyByName(JRObjectResult obj, String name) {
		Object value = getPropertyByName(obj, name);
		return value == null ? null : value.toString();
	}

	/**
	 * Joins a horizontal alignment (0 left, 1 center, 2 right, 3 justify) and a vertical one
	 * (0 top, 1 center, 2 bottom) into one code: 1 to 9 row by row from top left to bottom right,
	 * and 10, 11, 12 for justified text at the top, center and bottom.
	 */
	public static int parseAlignment(int horizontalAlign, int verticalAlign) {
		if (horizontalAlign == 3) {
			return 10 + verticalAlign;
		}
		return verticalAlign * 3 + horizontalAlign + 1;
	}

}
