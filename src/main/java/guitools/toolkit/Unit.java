package guitools.toolkit;

import java.awt.Dimension;
import java.awt.Rectangle;

/**
 * Conversions between the report's unit of length, inches, centimetres and pixels.
 * A report measures lengths in units, 4800 to the inch; pixels are at the screen resolution
 * (getResolution(), 96 per inch) unless a resolution is given.
 */
public class Unit {
	/** Units per inch. */
	public static final int UNITS_PER_INCH = 4800;
	private static final double CM_PER_INCH = 2.54;
	private static final int RESOLUTION = 96;

	/** Pixels per inch of the screen. */
	public static int getResolution() {
		return RESOLUTION;
	}

	public static int convertInchToUnit(double inch) {
		return (int) Math.round(inch * UNITS_PER_INCH);
	}

	public static double convertUnitToInch(double unit) {
		return unit / UNITS_PER_INCH;
	}

	public static double convertUnitToCentimeter(double unit) {
		return convertUnitToInch(unit) * CM_PER_INCH;
	}

	public static int convertCentimeterToUnit(double cm) {
		return convertInchToUnit(cm / CM_PER_INCH);
	}

	public static int convertUnitToPixel(double unit) {
		return convertUnitToPixel(unit, getResolution());
	}

	public static int convertUnitToPixel(double unit, int resolution) {
		return (int) Math.round(unit * resolution / UNITS_PER_INCH);
	}

	/** Converts the bounds r from units to pixels of the screen, in place. */
	public static void convertUnitToPixel(Rectangle r) {
		r.setBounds(convertUnitToPixel(r.x), convertUnitToPixel(r.y), convertUnitToPixel(r.width),
				convertUnitToPixel(r.height));
	}

	public static int convertPixelToUnit(double pixel) {
		return convertPixelToUnit(pixel, getResolution());
	}

	public static int convertPixelToUnit(double pixel, int resolution) {
		return (int) Math.round(pixel * UNITS_PER_INCH / resolution);
	}

	public static int convertInchToPixel(double inch) {
		return convertInchToPixel(inch, getResolution());
	}

	public static int convertInchToPixel(double inch, int resolution) {
		return (int) Math.round(inch * resolution);
	}

	public static double convertPixelToInch(double pixel) {
		return convertPixelToInch(pixel, getResolution());
	}

	public static double convertPixelToInch(double pixel, int resolution) {
		return pixel / resolution;
	}

	/** A length of value pixels at resolution fromRes, in pixels at resolution toRes. */
	public static int convertTwoRes(int value, int fromRes, int toRes) {
		return (int) Math.round((double) value * toRes / fromRes);
	}

	/** The papers by page type: their names, and their portrait widths and heights in inches. */
	private static final String[] PAPER_NAMES = { "Letter", "Legal", "A4", "A3", "A5", "B4", "B5", "Executive",
			"Tabloid", "Ledger", "Statement", "Folio", "Envelope #10", "Envelope DL" };
	private static final double MM = 1 / 25.4;
	private static final double[][] PAPER_INCHES = { { 8.5, 11 }, { 8.5, 14 }, { 210 * MM, 297 * MM },
			{ 297 * MM, 420 * MM }, { 148 * MM, 210 * MM }, { 250 * MM, 353 * MM }, { 176 * MM, 250 * MM },
			{ 7.25, 10.5 }, { 11, 17 }, { 17, 11 }, { 5.5, 8.5 }, { 8.5, 13 }, { 4.125, 9.5 },
			{ 110 * MM, 220 * MM } };

	/**
	 * The size in units of paper pageType (an index of getPaperNames()) in orientation (0
	 * portrait, 1 landscape: width and height swapped).
	 */
	public static Dimension getUnitPaperSize(int pageType, int orientation) {
		if (pageType < 0 || pageType >= PAPER_INCHES.length)
			throw new IllegalArgumentException("no paper of type " + pageType);
		int w = convertInchToUnit(PAPER_INCHES[pageType][0]);
		int h = convertInchToUnit(PAPER_INCHES[pageType][1]);
		return orientation == 1 ? new Dimension(h, w) : new Dimension(w, h);
	}

	public static Dimension getPixelPaperSize(int pageType, int orientation) {
		Dimension d = getUnitPaperSize(pageType, orientation);
		return new Dimension(convertUnitToPixel(d.width), convertUnitToPixel(d.height));
	}

	/** The names of the papers, by page type; Letter is type 0. */
	public static String[] getPaperNames() {
		return PAPER_NAMES.clone();
	}

	public static String getPaperName(int pageType) {
		return getPaperNames()[pageType];
	}

	/** The page type of the paper named name, or -1. */
	public static int getPaperType(String name) {
		String[] names = getPaperNames();
		for (int i = 0; i < names.length; i++)
			if (names[i].equalsIgnoreCase(name))
				return i;
		return -1;
	}
}
