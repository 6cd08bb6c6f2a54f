package jet.export.pdf;

import java.awt.Color;
import java.awt.FontMetrics;

import guitools.PainterConstants;
import guitools.toolkit.Unit;

import jet.JResource;

/**
 * Constants shared by the PDF writers: the property names of the four borders, the largest page
 * size written, and the fonts, texts and sizes (in points) of the evaluation notice.
 */
public interface PDFConstants {

	/** Line style properties of the borders: top, left, bottom, right. */
	public static final String[] BORDERLINENAME = { "TopLine", "LeftLine", "BottomLine", "RightLine" };

	/** Width properties of the borders: top, left, bottom, right. */
	public static final String[] NEWBORDERWIDTH = { "border-top-width", "border-left-width", "border-bottom-width",
			"border-right-width" };

	/** Color properties of the borders: top, left, bottom, right. */
	public static final String[] NEWBORDERCOLOR = { "border-top-color", "border-left-color", "border-bottom-color",
			"border-right-color" };

	/** The largest page width or height, in report units, that is written (200 inches, the PDF limit). */
	public static final int LIMITEDBOUND = 200 * Unit.UNITS_PER_INCH;

	/** The width of the shadow of an object, in points. */
	public static final int shadow = Unit.convertUnitToPixel(PainterConstants.DEFAULT_SHADOW_WIDTH, 72);

	/** The evaluation notice's title font and its line font. */
	public static final PDFFont FT = new PDFFont("*ArialNarrow", 0, 20);
	public static final PDFFont FB = new PDFFont("*ArialNarrow", 0, 12);

	/** The lines of the evaluation notice under its title, from the messages. */
	public static final String CONTACT = new StringBuffer("to purchase contact ").append(JResource.getMessage("Sale")).toString();
	public static final String PHONE = new StringBuffer(JResource.getMessage("SalePhone")).append(" / ").append(JResource.getMessage("homeURL")).toString();

	/** The metrics of the line font; the metrics must stay below the fonts. */
	public static final FontMetrics FMB = PDFWriter.getFontMetrics(FB.getAwtFont());

	/** The height of a notice line and the widths of the two lines, in points. */
	public static final int BH = FMB.getHeight();
	public static final int BW1 = FMB.stringWidth(CONTACT);
	public static final int BW2 = FMB.stringWidth(PHONE);

	/** The width of the evaluation notice's title (written in ExportToPDF) in FT, in points, as measured in the default font. */
	public static final int TW = 241;

	/** The color of the evaluation notice. */
	public static final Color DEF_COLOR = Color.cyan;
}
