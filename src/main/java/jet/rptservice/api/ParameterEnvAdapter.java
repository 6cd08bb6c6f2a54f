/*
 * Extends ParameterEnv with a lookup of parameter descriptions for given names and a check for
 * bind-column parameters.
 */
package jet.rptservice.api;

import java.util.List;

import jet.formula.ParamDesc;
import jet.rptservice.api.exception.JRScheduleException;

public abstract interface ParameterEnvAdapter extends ParameterEnv {
	public abstract List<ParamDesc> getReportParameters(String[] paramArrayOfString)
	        throws JRScheduleException;

	public abstract boolean hasBindColumnParam();
}
