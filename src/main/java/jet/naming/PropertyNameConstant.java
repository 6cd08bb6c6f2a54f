package jet.naming;

import java.util.HashMap;

/**
 * The names of the properties of the report objects, by their numeric id. An id whose property
 * isn't known by name here keeps a plain name made of the id ("Property628").
 */
public class PropertyNameConstant {
	private static final HashMap<Integer, String> names = new HashMap<Integer, String>();

	static {
		put(10, "Label");
		put(504, "Background");
		put(522, "BorderColor");
		put(525, "BorderWidth");
		put(540, "RowIndex");
		put(640, "DisplayNull");
		put(663, "CanWrap");
		put(665, "CanClip");
		put(678, "SystemField");
		put(800, "Format");
		put(901, "PageWidthValue");
		put(979, "HorizontalAlignment");
		put(1085, "Suppressed");
		put(1436, "RecordLocation");
		put(1498, "LayoutMode");
		put(1624, "KeepWithDetail");
		put(1628, "KeepWithNext");
		put(1629, "KeepWithPrevious");
		put(1637, "KeepTogetherInside");
		put(1760, "VerticalAlignment");
		put(1876, "PageHeightValue");
		put(1877, "TopBorderColor");
		put(1878, "TopBorderWidth");
		put(1880, "BottomBorderColor");
		put(1881, "BottomBorderWidth");
		put(1882, "LeftBorderColor");
		put(1883, "LeftBorderWidth");
		put(1884, "RightBorderColor");
		put(1885, "RightBorderWidth");
		put(1901, "DSName");
		put(1902, "QueryName");
		put(1960, "BottomPadding");
		put(1961, "LeftPadding");
		put(1962, "RightPadding");
		put(1963, "TopPadding");
		int[] plain = { 542, 628, 629, 630, 639, 814, 894, 899, 912, 1078, 1098, 1439, 1440, 1473, 1474, 1475,
				1476, 1477, 1565, 1823, 1827, 1850, 1888, 1923 };
		for (int i = 0; i < plain.length; i++)
			put(plain[i], "Property" + plain[i]);
	}

	private static void put(int id, String name) {
		names.put(Integer.valueOf(id), name);
	}

	/** The name of the property with id id, or null for an id that names no property. */
	public static String getNameByID(int id) {
		return names.get(Integer.valueOf(id));
	}
}
