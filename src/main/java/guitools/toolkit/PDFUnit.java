package guitools.toolkit;

/**
 * Conversions between the report's unit, inches and PDF points (pixels at 72 per inch).
 */
public class PDFUnit {
	private static final int RESOLUTION = 72;

	public static int getResolution() {
		return RESOLUTION;
	}

	public static int convertUnitToPixel(double unit) {
		return (int) Math.round(unit * RESOLUTION / Unit.UNITS_PER_INCH);
	}

	public static int convertPixelToUnit(double pixel) {
		return (int) Math.round(pixel * Unit.UNITS_PER_INCH / RESOLUTION);
	}

	/** Units of a length of pixel pixels at resolution (per inch). */
	public static int convertPixelToUnit(double pixel, int resolution) {
		return (int) Math.round(pixel * Unit.UNITS_PER_INCH / resolution);
	}

	/** Pixels at resolution (per inch) of a length of unit units. */
	public static int convertUnitToPixel(double unit, int resolution) {
		return (int) Math.round(unit * resolution / Unit.UNITS_PER_INCH);
	}

	public static int convertInchToPixel(double inch) {
		return (int) Math.round(inch * RESOLUTION);
	}

	public static double convertPixelToInch(double pixel) {
		return pixel / RESOLUTION;
	}
}
