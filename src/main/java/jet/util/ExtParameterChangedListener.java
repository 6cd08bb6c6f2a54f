package jet.util;

import java.util.Vector;

import jet.exception.InvalidParameterException;

/**
 * A ParameterChangedListener that also takes values as the user gave them.
 */
public interface ExtParameterChangedListener extends ParameterChangedListener {
	/** The parameters that change with paramName (their descriptions). */
	public Vector paramValueChanged(String paramName, ParameterValueDesc paramValue) throws InvalidParameterException;

	/** As paramValueChanged, for a parameter of several values. */
	public Vector paramValueChanged(String paramName, String[] paramValues) throws InvalidParameterException;
}
