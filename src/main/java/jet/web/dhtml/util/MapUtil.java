package jet.web.dhtml.util;

import java.util.Map;

/**
 * Reads values of maps with defaults.
 */
public final class MapUtil {
	private MapUtil() {
	}

	/** The value of key in map, or def when there is none. */
	public static Object getValue(Map map, Object key, Object def) {
		Object value = map == null ? null : map.get(key);
		return value != null ? value : def;
	}

	/**
	 * The value of key in map as text, or def as text when there is none or the value's text is
	 * empty (the text meaning no value).
	 */
	public static Object getValue(Map map, Object key, Object def, String empty) {
		Object value = map == null ? null : map.get(key);
		if (value == null || value.toString().equals(empty))
			return def == null ? null : def.toString();
		return value.toString();
	}
}
