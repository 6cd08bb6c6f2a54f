package jet.formula.syntaxtree;

import java.util.Vector;

/**
 * The root symbol of the syntax tree of a formula: the text it was parsed from and the special
 * variables (the names it refers to by '@') standing in it.
 */
public class FormulaSymbol extends Symbol {

	protected Vector specialVariables = new Vector();
	/** The text of the formula. */
	protected String text;
	/** Where each special variable stands in the text: {start (its '@'), end}. */
	protected Vector places = new Vector();

	public FormulaSymbol() {
	}

	public FormulaSymbol(String text) {
		this.text = text;
	}

	/** The special variables (SpecialVariable) used anywhere in the formula. */
	public Vector getAllSpecialVariables() {
		return specialVariables;
	}

	/** Adds a special variable standing in the text from start (its '@') to end; in the order of the text. */
	public void addSpecialVariable(SpecialVariable v, int start, int end) {
		specialVariables.add(v);
		places.add(new int[] { start, end });
	}

	/**
	 * The formula text of the tree; with bReadable, in the form written by users. The tree keeps
	 * the text as it was written, so both forms are that text with each special variable by its
	 * name (quoted where it was written quoted or its name needs it).
	 */
	public String toString(boolean bReadable) {
		StringBuffer sb = new StringBuffer();
		int last = 0;
		for (int i = 0; i < specialVariables.size(); i++) {
			int[] place = (int[]) places.elementAt(i);
			String n = ((SpecialVariable) specialVariables.elementAt(i)).getName();
			boolean quote = text.startsWith("\"", place[0] + 1) || n.length() == 0;
			for (int j = 0; j < n.length() && !quote; j++)
				quote = !Character.isJavaIdentifierPart(n.charAt(j));
			sb.append(text, last, place[0]).append('@');
			if (quote)
				sb.append('"').append(n.replace("\"", "\"\"")).append('"');
			else
				sb.append(n);
			last = place[1];
		}
		return sb.append(text.substring(last)).toString();
	}
}
