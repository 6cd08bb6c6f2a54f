package jet.util;

import jet.controls.JetObject;

/**
 * Saves the templates of report objects, to compare versions.
 */
public class VersionTools {
	public static void saveTemplate(JetObject obj) {
		throw new UnsupportedOperationException("not written yet");
	}

	public static void saveTemplate(JetObject obj, String name) {
		throw new UnsupportedOperationException("not written yet");
	}

	public static void saveTemplate(JetObject obj, Object viewCenter, String name) {
		throw new UnsupportedOperationException("not written yet");
	}
}
