/*
 * Gives a report's parameters as ParamInfo keyed by name and returns the parameters that change
 * when one parameter's value changes. Each change call takes one value or an array of values, with
 * or without a timestamp, and every call but clear can throw RptServerException.
 */
package jet.server.api;

import java.util.Hashtable;
import java.util.Map;
import java.util.Vector;

public interface ParameterManager {
	public boolean haveParameters() throws RptServerException;

	public Hashtable<String, ParamInfo> getAllParameters() throws RptServerException;

	public Hashtable<String, ParamInfo> getAllParameters(boolean refreshParamEnv) throws RptServerException;

	public Vector<ParamInfo> paramValueChanged(String paramName, String paramValue) throws RptServerException;

	public Vector<ParamInfo> paramValueChanged(String paramName, String paramValue, long timestamp) throws RptServerException;

	public Vector<ParamInfo> paramValueChanged(String paramName, String[] paramValues) throws RptServerException;

	public Vector<ParamInfo> paramValueChanged(String paramName, String[] paramValues, long timestamp) throws RptServerException;

	/**
	 * Takes the values as a Map rather than one parameter name at a time.
	 */
	public Vector<ParamInfo> getAllParametersWithChanging(Map prop) throws RptServerException;

	public void clear();
}
