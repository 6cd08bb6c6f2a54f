/*
 * Has the same three paramValueChanged overloads and clear as ParameterEnv. Here, though,
 * getAllParameters returns a ParamDesc array rather than a Hashtable, and updateParams is added.
 */
package jet.rptservice.api;

import jet.exception.InvalidParameterException;
import jet.formula.ParamDesc;
import jet.rptservice.api.exception.JRScheduleException;
import jet.util.ParameterValueDesc;

/**
 * The environment of a parameter form: its parameters, their values and value lists.
 */
public interface ParameterFormEnv {

	public ParamDesc[] getAllParameters() throws JRScheduleException;

	public ParamDesc[] paramValueChanged(String paramName, String paramValue) throws InvalidParameterException;

	public ParamDesc[] paramValueChanged(String paramName, ParameterValueDesc paramValue) throws InvalidParameterException;

	public ParamDesc[] paramValueChanged(String paramName, String[] paramValues) throws InvalidParameterException;

	public void clear();

	/**
	 * Returns an array of strings and declares no checked exception, unlike the other calls that
	 * read or change parameters.
	 */
	public String[] updateParams();

}
