package jet.export.style;

import jet.universe.JetUStyleGroup;

/**
 * Saves the style groups of a catalog as XML schema (XSD) files beside the catalog file.
 */
public class StyleToXSD {

	/**
	 * Writes the styles under root for the catalog file.
	 */
	public StyleToXSD(JetUStyleGroup root, String catalogFileName) throws Exception {
		throw new UnsupportedOperationException("not written yet");
	}
}
