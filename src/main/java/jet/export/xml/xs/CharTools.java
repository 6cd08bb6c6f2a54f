package jet.export.xml.xs;

/**
 * Checks and makes XML names.
 */
public class CharTools {

	/** Whether the text is an XML name: a letter, '_' or ':' first, then letters, digits, '.', '-', '_', ':'. */
	public static boolean isValidName(String name) {
		if (name == null || name.length() == 0)
			return false;
		if (!isNameStart(name.charAt(0)))
			return false;
		for (int i = 1; i < name.length(); i++) {
			if (!isNamePart(name.charAt(i)))
				return false;
		}
		return true;
	}

	/**
	 * An XML name made from the text: each character a name may not hold becomes '_', and a
	 * first character that may not start a name gets '_' before it.
	 */
	public static String getValidName(String name) {
		if (name == null || name.length() == 0)
			return "_";
		StringBuffer sb = new StringBuffer(name.length() + 1);
		if (!isNameStart(name.charAt(0)))
			sb.append('_');
		for (int i = 0; i < name.length(); i++) {
			char c = name.charAt(i);
			sb.append(isNamePart(c) ? c : '_');
		}
		return sb.toString();
	}

	private static boolean isNameStart(char c) {
		return Character.isLetter(c) || c == '_' || c == ':';
	}

	private static boolean isNamePart(char c) {
		return Character.isLetterOrDigit(c) || c == '.' || c == '-' || c == '_' || c == ':';
	}
}
