package jet.reportLogic.objectLogic.paragraphLogic;

/**
 * The kinds of text style a paragraph keeps for its characters.
 */
public class StyleTypeDef {

	/**
	 * The names of the text styles a paragraph keeps. Their list belongs to the paragraph model,
	 * which is not written yet, so it is still unset (null).
	 */
	public static String[] TYPE_NAME;
}
