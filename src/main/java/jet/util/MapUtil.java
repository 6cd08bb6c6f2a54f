package jet.util;

import java.util.Map;

/**
 * Helpers of request parameter maps and of the shapes of maps (geographic areas).
 */
public class MapUtil {
	/** The value of key in params (the first one when it has several), or def when there is none. */
	public static Object getValue(Map params, String key, Object def) {
		Object v = params == null ? null : params.get(key);
		if (v instanceof Object[])
			v = ((Object[]) v).length > 0 ? ((Object[]) v)[0] : null;
		return v == null ? def : v;
	}

	/** As getValue(Map, String, Object), as text; a value equal to empty counts as none. */
	public static Object getValue(Map params, String key, Object def, String empty) {
		Object v = getValue(params, key, null);
		if (v == null || (empty != null && empty.equals(v)))
			v = def;
		return v == null ? null : String.valueOf(v);
	}

	/** {{area}, points} of the largest shape of the area of type type with coordinates coords in parts parts. */
	public static double[][] getLargestShapeResult(int type, Object coords, Object parts) {
		throw new UnsupportedOperationException("not written yet");
	}

	/** {x, y, found} of the centre of the shape points of area area. */
	public static double[] getGeomertyCenterWithoutEmpty(int type, double area, double[] points) {
		throw new UnsupportedOperationException("not written yet");
	}

	/** The point of points nearest to the centre center. */
	public static double[] getNearestPointToGCenter(double[] points, double[] center) {
		throw new UnsupportedOperationException("not written yet");
	}
}
