package jet.export.util;

import java.awt.Image;

import jet.datastream.DSGMap;

/**
 * Makes the image of a map object of a report result.
 */
public class GMapTool {

	/** The image of the map, or null when it can not be made. */
	public static Image getImage(DSGMap map) {
		throw new UnsupportedOperationException("not written yet");
	}
}
