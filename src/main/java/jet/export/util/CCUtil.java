package jet.export.util;

import java.awt.Color;
import java.awt.Image;

import jet.connect.DbBinary;
import jet.datastream.JRObjectResult;
import jet.util.Propertiable;

/**
 * Reads the typed values of the properties of report result objects. A property the object does
 * not have, or a null value, gives 0, false or null.
 */
public class CCUtil {

	private static Object value(JRObjectResult obj, String name) {
		Propertiable p = obj.getPropertyByName(name);
		return p == null ? null : p.getObject();
	}

	public static int getIntPropertyByName(JRObjectResult obj, String name) {
		Object v = value(obj, name);
		return v instanceof Number ? ((Number) v).intValue() : 0;
	}

	public static float getFloatPropertyByName(JRObjectResult obj, String name) {
		Object v = value(obj, name);
		return v instanceof Number ? ((Number) v).floatValue() : 0f;
	}

	public static boolean getBooleanPropertyByName(JRObjectResult obj, String name) {
		Object v = value(obj, name);
		return v instanceof Boolean && ((Boolean) v).booleanValue();
	}

	public static Color getColorPropertyByName(JRObjectResult obj, String name) {
		return (Color) value(obj, name);
	}

	public static String getStringPropertyByName(JRObjectResult obj, String name) {
		Object v = value(obj, name);
		return v == null ? null : v.toString();
	}

	public static Image getImagePropertyByName(JRObjectResult obj, String name) {
		return (Image) value(obj, name);
	}

	public static DbBinary getDbBinaryPropertyByName(JRObjectResult obj, String name) {
		return (DbBinary) value(obj, name);
	}

	/**
	 * Whether the invisible property of a subreport is set.
	 */
	public static boolean getSubReportInvisible(JRObjectResult subReport, String name) {
		return getBooleanPropertyByName(subReport, name);
	}

	/**
	 * Whether the value of the property may differ from object to object because a formula,
	 * another field or a business view sets it.
	 */
	public static boolean isChangeByFormularProperty(JRObjectResult obj, String name) {
		Propertiable p = obj.getPropertyByName(name);
		return p != null && (p.isChagneByFmtt() || p.isChangeByOther() || p.isChangeByBL());
	}
}
