package jet.util.nls;

import java.util.Locale;

/**
 * Common implementation for NLSValue, used to store a String value or NLSValue
 * object.
 */
public class NLSValueImpl implements NLSValue {
	/**
	 * '\' is written as "\\" and '_' as "\d", so a stored value never holds a raw '_' separator.
	 */
	private static final char DELIM_MASK = '\\';
	private static final char DELIM_ESCAPE = 'd';//delimiter of _

	/**
	 * The default 5 matches parsePrority(null), which the no-arg constructor relies on.
	 */
	protected int prority = 5;
	private String value = null;

	protected NLSValueImpl() {

	}

	public NLSValueImpl(String value) {
		this(value, null);
	}

	/**
	 * constructor
	 * 
	 * @param value string value or the NLSValue object expression.
	 * @param valLoc The language locale of the value.
	 */
	public NLSValueImpl(String value, Locale valLoc) {
		this.value = value == null ? null : encodeValue(value);
		this.prority = NLSToolKit.parsePrority(valLoc);
	}

	/**
	 * convert the string value to use for string format, '\' will be replace as
	 * "\\" and '_' will be replace as "\d"
	 * 
	 * @param text string value
	 * @return String string format value
	 */
	protected String encodeValue(String text) {
		// For example, "a_b\c" becomes "a\db\\c".
		StringBuffer buf = new StringBuffer();
		for (int i = 0; i < text.length(); i++) {
			char ch = text.charAt(i);
			if (ch == DELIM_MASK) {
				buf.append(DELIM_MASK).append(DELIM_MASK);
			} else if (ch == '_') {
				//change "_" to '\d'
				buf.append(DELIM_MASK).append(DELIM_ESCAPE);
			} else {
				buf.append(ch);
			}
		}
		return buf.toString();
	}

	/**
	 * decode the NLSValue object expression, convert the litters of '\\' to
	 * '\' and convert litters of '\d' to '_'.
	 * 
	 * @param text string format value
	 * @return String string value
	 */
	protected String decodeValue(String text) {
		// A backslash followed by any other character is kept as it is. A lone trailing backslash
		// makes charAt throw, but encodeValue never produces one.
		int index = text.indexOf(DELIM_MASK);
		if (index < 0) {
			return text;
		}
		StringBuffer buf = new StringBuffer();
		do {
			buf.append(text.substring(0, index));
			char chChar = text.charAt(index + 1);
			if (chChar == DELIM_MASK) {
				buf.append(DELIM_MASK);
				// Both characters are consumed, so an encoded "\\d" decodes to "\d" and not "\_".
				text = text.substring(index + 2);
			} else if (chChar == DELIM_ESCAPE) {
				//change '\d' to "_"
				buf.append('_');
				text = text.substring(index + 2);
			} else {
				buf.append(text.charAt(index));
				text = text.substring(index + 1);
			}
			index = text.indexOf(DELIM_MASK);
		} while (index >= 0);
		buf.append(text);
		return buf.toString();
	}

	public String getStringValue() {
		return this.value == null ? null : decodeValue(this.value);
	}

	public int getValuePrority() {
		return prority;
	}

	public boolean isEmptyValue() {
		return this.value == null;
	}
}
