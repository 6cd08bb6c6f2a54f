package jet.report.paragraph.build;

import guitools.toolkit.Unit;

import java.util.Hashtable;
import jet.report.JetRptDataContainer;
import java.util.Vector;
import jet.controls.JetBoolean;
import jet.controls.JetFont;
import jet.controls.JetNumber;
import jet.controls.JetString;
import jet.controls.JetUnitNumber;
import jet.controls.JetVector;
import jet.reportLogic.objectLogic.paragraphLogic.Paragraph;
import jet.reportLogic.objectLogic.paragraphLogic.ParagraphConstant;

/**
 * A paragraph of a report: its elements (text segments and replace elements that hold report
 * objects) in order, with its tab stops and style.
 */
public class JetRptParagraph extends JetRptDataContainer implements Paragraph {

	/** Of the kind of object a paragraph is (the creators and results tell it by 262178). */
	public JetRptParagraph() {
		setObjectType(262178);
	}

	/** How the lines are aligned: Left, Center, Right or Justify (EnumerationConstant.ALIGNMENT_HOR_STR_NAMES). */
	public JetString horiAlignment = new JetString(this, "HorizontalAlignment", "Left");

	/** The font of the paragraph's own text. */
	public JetFont fontFace = new JetFont(this, "FontFace", "Default");

	public JetUnitNumber fontSize = new JetUnitNumber(this, "FontSize", Unit.convertInchToUnit(0.125));

	public JetBoolean bold = new JetBoolean(this, "Bold");

	public JetBoolean italic = new JetBoolean(this, "Italic");

	/**
	 * Whether the line spacing is proportional (Spacing_line in ParagraphConstant.SINGLE_LINE_SPACING
	 * of a single line) or a length in units.
	 */
	public JetBoolean spacingType = new JetBoolean(this, "Spacing_type", true);

	public JetUnitNumber spacingLine = new JetUnitNumber(this, "Spacing_line", ParagraphConstant.SINGLE_LINE_SPACING);

	/** The room before and after the paragraph, in units. */
	public JetUnitNumber spacingBefore = new JetUnitNumber(this, "Spacing_Before", 0);

	public JetUnitNumber spacingAfter = new JetUnitNumber(this, "Spacing_After", 0);

	/** The indents of the lines, in units: left and right, of the first line and of the lines after it. */
	public JetUnitNumber indentLeft = new JetUnitNumber(this, "Indentation_Left", 0);

	public JetUnitNumber indentRight = new JetUnitNumber(this, "Indentation_Right", 0);

	public JetUnitNumber indentFirst = new JetUnitNumber(this, "Indentation_line", 0);

	public JetUnitNumber indentHanging = new JetUnitNumber(this, "Indentation_hang", 0);

	/** The margins, in units. */
	public JetNumber marginLeft = new JetNumber(this, "margin-left", 0);

	public JetNumber marginRight = new JetNumber(this, "margin-right", 0);

	public JetNumber marginTop = new JetNumber(this, "margin-top", 0);

	public JetNumber marginBottom = new JetNumber(this, "margin-bottom", 0);

	/** The distance of the tab stops where none is set, in units. */
	public JetUnitNumber tabDefaultStop = new JetUnitNumber(this, "TAB_defaultStop", Unit.convertInchToUnit(0.5));

	/** The tab stops set: their positions (units), alignments and leaders, one a stop. */
	public JetVector tabStops = new JetVector(this, "TAB_stops");

	public JetVector tabAlignments = new JetVector(this, "TAB_alignments");

	public JetVector tabLeaders = new JetVector(this, "TAB_leaders");

	/** The number of elements of the paragraph. */
	public int length() {
		return getChildren().size();
	}

	public JetRptParagraph dup() {
		return (JetRptParagraph) deepDup();
	}

	public Vector getAllParagraphElements() {
		return new Vector(getChildren());
	}

	public int[] getTABAlignments() {
		return ints(tabAlignments);
	}

	public int[] getTABStopPositions() {
		return ints(tabStops);
	}

	public int[] getTABLeaders() {
		return ints(tabLeaders);
	}

	/** The numbers of the vector property. */
	private static int[] ints(JetVector v) {
		Vector values = v.get();
		int[] ret = new int[values == null ? 0 : values.size()];
		for (int i = 0; i < ret.length; i++)
			ret[i] = Integer.parseInt(values.get(i).toString().trim());
		return ret;
	}

	public Hashtable getAllProperties() {
		return getProperties();
	}
}
