package jet.reportLogic.objectLogic.paragraphLogic;

public class ParagraphConstant {

	/** The value of a paragraph's proportional line spacing (Spacing_line) that is a single line: a percentage. */
	public static int SINGLE_LINE_SPACING = 100;

}
