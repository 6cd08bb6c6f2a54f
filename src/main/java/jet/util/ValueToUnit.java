package jet.util;

import guitools.toolkit.Unit;

/**
 * Conversions of lengths to and from the report's unit; see guitools.toolkit.Unit.
 */
public class ValueToUnit {
	public static int convertInchToUnit(double inch) {
		return Unit.convertInchToUnit(inch);
	}

	public static double convertUnitToInch(int unit) {
		return Unit.convertUnitToInch(unit);
	}

	public static int convertUnitToPixel(int unit) {
		return Unit.convertUnitToPixel(unit);
	}

	public static int convertUnitToPixel(int unit, int resolution) {
		return Unit.convertUnitToPixel(unit, resolution);
	}

	public static int convertPixelToUnit(int pixel) {
		return Unit.convertPixelToUnit(pixel);
	}

	public static int convertPixelToUnit(int pixel, int resolution) {
		return Unit.convertPixelToUnit(pixel, resolution);
	}
}
