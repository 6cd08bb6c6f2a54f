package guitools;

import java.awt.Color;
import java.awt.SystemColor;
import java.util.Hashtable;

/**
 * The colours of the user interface, by name: the system's colours.
 */
public class UIResource {
	private static final Hashtable colors = new Hashtable();
	static {
		colors.put("Window Background", SystemColor.window);
	}

	/** The colour named name, or null. */
	public static Color getColor(String name) {
		return name == null ? null : (Color) colors.get(name);
	}
}
