package jet.util;

import jet.connect.DbValue;

/**
 * A display format of the values of one SQL type.
 */
public interface DbValueFormat {
	/** The value as the format shows it. */
	public String format(DbValue value);

	/** The value as the format shows it; the items of a value of several items joined by delimiter. */
	public String format(DbValue value, String delimiter);

	/** Sets value from text written in the format. */
	public void parse(DbValue value, String text);

	/** The pattern the format was made from. */
	public String getPattern();
}
