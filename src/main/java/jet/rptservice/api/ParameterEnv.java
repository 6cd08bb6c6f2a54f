/*
 * Declares the parameter state of a run: whether there are any, all of them as a Hashtable, value
 * changes by name, and clear.
 */
package jet.rptservice.api;

import jet.exception.InvalidParameterException;
import jet.formula.ParamDesc;
import jet.rptservice.api.exception.JRScheduleException;
import jet.util.ParameterValueDesc;
import java.util.Hashtable;

/**
 * The parameters of a running report: their descriptions, values and the values the user gave.
 */
public interface ParameterEnv {

	public boolean haveParameters() throws JRScheduleException;

	/**
	 * The three overloads take the new value as one string, a ParameterValueDesc or a string
	 * array. Each returns a ParamDesc array and may reject the value with
	 * InvalidParameterException.
	 */
	public ParamDesc[] paramValueChanged(String paramName, String paramValue) throws InvalidParameterException;

	public ParamDesc[] paramValueChanged(String paramName, ParameterValueDesc paramValue) throws InvalidParameterException;

	public ParamDesc[] paramValueChanged(String paramName, String[] paramValues) throws InvalidParameterException;

	public void clear();

	public Hashtable getAllParameters() throws JRScheduleException;

	/**
	 * Returns the same Hashtable kind as the no-argument form, with a firstLevel flag passed
	 * through.
	 */
	public Hashtable getAllParameters(boolean firstLevel) throws JRScheduleException;
}
