package jet.reportLogic.objectLogic.paragraphLogic;

public class ParagraphConstant {

	public static int SINGLE_LINE_SPACING;

}
