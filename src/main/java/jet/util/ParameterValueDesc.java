package jet.util;

import java.sql.Timestamp;

import jet.parameter.UserInput;

/**
 * The value(s) a user gave for a parameter.
 */
public interface ParameterValueDesc {
	public UserInput[] getUserInputValue();

	/** The time relative values are taken from, or null. */
	public Timestamp getTimeBaseline();
}
