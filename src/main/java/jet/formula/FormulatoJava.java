package jet.formula;

import java.io.PrintStream;

/**
 * Translates parsed formulas to the Java source of the formula class.
 */
public class FormulatoJava {

	protected String className;
	protected PrintStream writer;

	/** A translator writing the class of the given name to the writer; a null writer only checks. */
	public FormulatoJava(String className, PrintStream writer) {
		this.className = className;
		this.writer = writer;
	}

	/** The name turned into a Java identifier. */
	public static String regulateName(String name) {
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < name.length(); i++) {
			char c = name.charAt(i);
			sb.append(i == 0 ? (Character.isJavaIdentifierStart(c) ? c : '_')
					: (Character.isJavaIdentifierPart(c) ? c : '_'));
		}
		return sb.length() == 0 ? "_" : sb.toString();
	}
}
