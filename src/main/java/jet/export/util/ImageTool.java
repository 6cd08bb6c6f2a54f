package jet.export.util;

import guitools.toolkit.Unit;

/**
 * Helpers for the images of the exporters.
 */
public class ImageTool {

	/**
	 * How many pixels at the resolution make one pixel at the engine's resolution.
	 */
	public static float getResolutionRatio(int resolution) {
		return (float) resolution / Unit.getResolution();
	}
}
