package jet.util;

import jet.connect.DbValue;

/**
 * A condition on a column: the column compared with a value by one of the operators strOper.
 */
public class DbValueComparer implements java.io.Serializable {
	private static final long serialVersionUID = 1L;

	/** The operators, by their number. */
	public static final String[] strOper = { "=", ">", "<", "<=", ">=", "<>" };
	/** The number of the operator that means the same with its sides swapped. */
	private static final int[] SWAPPED = { 0, 2, 1, 4, 3, 5 };

	public String columnName;
	public DbValue value;
	public int operator;
	/** The object whose records the condition selects, when it is not the default one. */
	public String targetInstName;

	public DbValueComparer() {
	}

	public String getColumnName() {
		return columnName;
	}

	public DbValue getValue() {
		return value;
	}

	/** The number of operator name for "column name value"; -1 when unknown ("!=" is "<>"). */
	public static int getOperatorForNameLeft(String name) {
		if (name == null)
			return -1;
		String n = name.trim();
		if (n.equals("!=") || n.equals("! ="))
			n = "<>";
		else if (n.equals("=="))
			n = "=";
		for (int i = 0; i < strOper.length; i++)
			if (strOper[i].equals(n))
				return i;
		return -1;
	}

	/** The number of operator name for "value name column", that is, for the column its swapped operator; -1 when unknown. */
	public static int getOperatorForName(String name) {
		int i = getOperatorForNameLeft(name);
		return i < 0 ? -1 : SWAPPED[i];
	}

	public String getOperString() {
		return operator >= 0 && operator < strOper.length ? strOper[operator] : "?";
	}

	public String getValueString() {
		return value == null ? "" : value.toString();
	}

	public String toString() {
		return columnName + " " + getOperString() + " " + value;
	}
}
