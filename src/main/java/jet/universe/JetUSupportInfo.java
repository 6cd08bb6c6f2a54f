package jet.universe;

import java.util.Vector;

import jet.controls.JetString;

/**
 * What a catalog connection's database supports: name characters, quoting, keywords.
 */
public class JetUSupportInfo extends JetUTreeNode {

	public JetString extraNameChar = new JetString(this, "ExtraNameChar");
	public JetString quoteChar = new JetString(this, "QuoteChar");
	public JetString extraKeywords = new JetString(this, "ExtraKeywords");

	public JetUSupportInfo() {
		super();
	}

	/** The characters, besides letters and digits, allowed in names without quoting. */
	public String getExtraNameChar() {
		return extraNameChar.get();
	}

	/** The character that quotes names. */
	public String getQuoteChar() {
		return quoteChar.get();
	}

	/** The keywords of the database besides the SQL ones. */
	public String getExtraKeywords() {
		return extraKeywords.get();
	}

	public void setExtraNameChar(String s) {
		extraNameChar.set(s);
	}

	public void setQuoteChar(String s) {
		quoteChar.set(s);
	}

	/** The data types of the database (JetUJDBCTypeInfo). */
	public Vector getTypeInfo() {
		Vector ret = new Vector();
		Vector children = getChildren();
		for (int i = 0; i < children.size(); i++)
			if (children.elementAt(i) instanceof JetUJDBCTypeInfo)
				ret.add(children.elementAt(i));
		return ret;
	}

	/** A copy of the support information with copies of its type information. */
	public JetUSupportInfo createNew() {
		return (JetUSupportInfo) deepDup();
	}
}
