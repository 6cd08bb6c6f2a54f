package jet.export.style;

import jet.universe.JetUStyleGroup;

/**
 * Loads style groups from the "&lt;group&gt;_stl.xsd" files of the style directory.
 */
public class StyleLoader {

	/**
	 * The style group of that name read from its style file, or null when there is none.
	 */
	public static JetUStyleGroup getStyleGroupByName(String groupName) {
		throw new UnsupportedOperationException("not written yet");
	}
}
