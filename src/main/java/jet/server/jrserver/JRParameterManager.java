/*
 * Exposes a ParameterEnv's parameters as ParamInfo objects, wrapping each ParamDesc in a new
 * JRParamInfo on every call. Value changes are passed to the environment, which returns the
 * descriptors now in effect. Date and time values are first turned into user-input form with a
 * timestamp. getAllParametersWithChanging replays a whole map of submitted values through
 * changeCascadingParams. JRScheduleException and InvalidParameterException are rethrown as
 * RptServerException, and clear releases the environment, the catalog registration and the
 * universe, in that order.
 */
package jet.server.jrserver;

import com.mirevo.api.objectmanager.CatalogKey;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Vector;

import jet.dataengine.api.DSException;
import jet.dataservice.api.JDataService;
import jet.exception.InvalidParameterException;
import jet.formula.ParamDesc;
import jet.rptservice.api.ParameterEnv;
import jet.rptservice.api.exception.JRScheduleException;
import jet.server.api.ParamInfo;
import jet.server.api.ParameterManager;
import jet.server.api.RptServerException;
import jet.server.jrc.param.InvalidParamsException;
import jet.server.jrc.param.ParamDescsUtil;
import jet.server.log.ServiceLogger;
import jet.server.util.ParamUtil;
import jet.universe.JetUUniverse;

public class JRParameterManager implements ParameterManager
{
	private ParameterEnv paramEnv = null;
	private JetUUniverse unv = null;
	private JDataService dataService = null;
	private CatalogKey catKey = null;

	public JRParameterManager(ParameterEnv paramEnv, JetUUniverse unv, JDataService dataService, CatalogKey catKey)
	{
		this.paramEnv = paramEnv;
		this.unv = unv;
		this.dataService = dataService;

		this.catKey = catKey;
	}

	public boolean haveParameters() throws RptServerException
	{
		try
		{
			return paramEnv.haveParameters();
		}
		catch (JRScheduleException e)
		{
			throw new RptServerException(e.getMessage(), e);
		}
	}

	public Hashtable<String, ParamInfo> getAllParameters()
			throws RptServerException
	{
		try
		{
			Hashtable<String, ParamInfo> ret = new Hashtable<String, ParamInfo>();
			Hashtable paramHt = paramEnv.getAllParameters();
			Enumeration e = paramHt.keys();
			while (e.hasMoreElements())
			{
				String paramName = (String) e.nextElement();
				// A fresh wrapper is made for each call, so locale and option caches are not
				// shared between callers.
				ret.put(paramName, new JRParamInfo((ParamDesc) paramHt.get(paramName)));
			}
			ServiceLogger.logDebug("JRParamterManager::getAllParameters()--params: " + ret, 6);
			return ret;
		}
		catch (JRScheduleException se)
		{
			throw new RptServerException(se.getMessage(), se);
		}
	}

	public Hashtable<String, ParamInfo> getAllParameters(boolean refreshParamEnv)
			throws RptServerException
	{
		try
		{
			Hashtable<String, ParamInfo> ret = new Hashtable<String, ParamInfo>();
			// The refresh flag is passed straight to the environment.
			Hashtable paramHt = paramEnv.getAllParameters(refreshParamEnv);
			Enumeration e = paramHt.keys();
			while (e.hasMoreElements())
			{
				String paramName = (String) e.nextElement();
				ret.put(paramName, new JRParamInfo((ParamDesc) paramHt.get(paramName)));
			}
			ServiceLogger.logDebug("JRParamterManager::getAllParameters(refreshParamEnv)--params: " + ret, 6);
			return ret;
		}
		catch (JRScheduleException se)
		{
			throw new RptServerException(se.getMessage(), se);
		}
	}

	public Vector<ParamInfo> paramValueChanged(String paramName,
			String paramValue) throws RptServerException
	{
		// A timestamp of 0 is used when none is given.
		return paramValueChanged(paramName, paramValue, 0);
	}

	public Vector<ParamInfo> paramValueChanged(String paramName,
			String paramValue, long timestamp) throws RptServerException
	{
		try
		{
			Vector vec = new Vector();
			ParamDesc[] pds;
			
			// The descriptor is looked up under the upper-cased name only to pick how the value is
			// passed; the environment receives the name as given.
			ParamDesc param = ((ParamDesc) paramEnv.getAllParameters().get(paramName.toUpperCase()));
			if (ParamUtil.isDateTime(param))
			{
				// Date and time text becomes user input wrapped with the timestamp before the
				// environment applies it.
				pds = paramEnv.paramValueChanged(paramName, ParamUtil.makeParamValueDesc(ParamUtil.makeUserInput(paramValue), timestamp));
			}
			else
			{
				pds = paramEnv.paramValueChanged(paramName, paramValue);
			}
			
			// The returned vector follows the order that ParamDescsUtil.getParams gives.
			ParamDescsUtil paramInfoObj = new ParamDescsUtil(pds);
			@SuppressWarnings("unchecked")
			List<ParamDesc> params = paramInfoObj.getParams();
			
			ServiceLogger.logDebug("JRParamterManager::paramValueChanged--paramName: " + paramName 
					+ "--paramValue: " + paramValue + "--params: " + paramInfoObj.getParams(), 6);
			for (ParamDesc desc : params)
			{
				vec.add(new JRParamInfo(desc));
			}			
			return vec;
		}
		catch (InvalidParameterException ie)
		{
			throw new RptServerException(ie.getMessage(), ie);
		}
		catch (JRScheduleException e)
		{
			throw new RptServerException(e.getMessage(), e);
		}
	}

	public Vector<ParamInfo> paramValueChanged(String paramName,
			String[] paramValues) throws RptServerException
	{
		return paramValueChanged(paramName, paramValues, 0);
	}

	public Vector<ParamInfo> paramValueChanged(String paramName,
			String[] paramValues, long timestamp) throws RptServerException
	{
		try
		{
			Vector vec = new Vector();
			ParamDesc[] pds;
			
			ParamDesc param = ((ParamDesc) paramEnv.getAllParameters().get(paramName.toUpperCase()));
			if (ParamUtil.isDateTime(param))
			{
				pds = paramEnv.paramValueChanged(paramName, ParamUtil.makeParamValueDesc(ParamUtil.makeUserInput(paramValues), timestamp));
			}
			else
			{
				pds = paramEnv.paramValueChanged(paramName, paramValues);
			}
			
			ParamDescsUtil paramInfoObj = new ParamDescsUtil(pds);
			@SuppressWarnings("unchecked")
			List<ParamDesc> params = paramInfoObj.getParams();
			
			ServiceLogger.logDebug("JRParamterManager::paramValueChanged--paramName: " + paramName 
					+ "--paramValues: " + ParamUtil.toStringParamValue(paramValues) + "--params: " + paramInfoObj.getParams(), 6);
			for (ParamDesc desc : params)
			{
				vec.add(new JRParamInfo(desc));
			}			
			return vec;
		}
		catch (InvalidParameterException ie)
		{
			throw new RptServerException(ie.getMessage(), ie);
		}
		catch (JRScheduleException e)
		{
			throw new RptServerException(e.getMessage(), e);
		}
	}

	public Vector<ParamInfo> getAllParametersWithChanging(Map prop) throws RptServerException
	{
		List<ParamDesc> paramDescs = null;
		try
		{
			Vector vec = new Vector();
			Map preparedParamProp = ParamUtil.filterParamProp(prop);
			// The "change_value" entry names the parameter the user just changed.
			String changeParam = (String) prop.get("change_value");
			// When not validating, empty values are skipped, ranges are not checked and errors are
			// swallowed.
			boolean isValidate = false;
			paramDescs = changeCascadingParams(preparedParamProp, prop, isValidate, changeParam);

			ServiceLogger.logDebug("JRParamterManager::getAllParametersWithChanging--changeParam: " + changeParam
					+ "--params: " + paramDescs, 6);
			
			if (paramDescs != null)
			{
				for (ParamDesc desc : paramDescs)
				{
					vec.add(new JRParamInfo(desc));
				}
			}
			return vec;
		}
		catch (Exception ie)
		{
			throw new RptServerException(ie.getMessage(), ie);
		}
	}

	private List<ParamDesc> changeCascadingParams(Map paramProp, Map taskProp, boolean isValidate, String toParamName) throws Exception
	{
		Hashtable<String, ParamDesc> paramHt = paramEnv.getAllParameters();
		// With no parameters this returns null, and the caller then returns an empty vector.
		if (paramHt == null || paramHt.size() == 0)
			return null;
		ParamDescsUtil paramInfoObj = new ParamDescsUtil(paramHt.values().toArray(new ParamDesc[0]));
		@SuppressWarnings("unchecked")
		List<ParamDesc> paramDescs = paramInfoObj.getParams();
		// With nothing submitted, the descriptors are returned unchanged.
		if (paramProp == null || paramProp.isEmpty())
			return paramDescs;
		List<String> changedNames = new ArrayList<String>();
		InvalidParamsException invalidParams = null;
		@SuppressWarnings("unchecked")
		List<ParamDesc> descendents = null;
		Locale locale = Locale.getDefault();
		long timeLine = ParamUtil.getTimeBaseLine(taskProp);
		for(int i = 0;i < paramDescs.size();i++)
		{
			ParamDesc desc = paramDescs.get(i);
			// Once the changed parameter has been reached, parameters that refer to it are skipped
			// for the rest of the loop, so they keep what the environment produced.
			if (descendents != null)
			{
				if (descendents.contains(desc))
					continue;
			}
			String name = desc.getName();
			if (name.equals(toParamName))
			{
				descendents = ParamDescsUtil.getReferedBy(desc);
			}
			// Each name is handled at most once, so a restart revisits only names not yet seen.
			if (changedNames.contains(name))
				continue;
			else
				changedNames.add(name);
			try
			{
				// Only descriptors that are parameters or are referred to by others are evaluated.
				if (desc.IsParameters() || desc.isReferedBy())
				{
					// The value comes from the submitted parameter map together with the task
					// properties.
					Object value = ParamUtil.evalParamValue(desc, paramProp, taskProp);
					if (!isValidate && ParamUtil.isEmptyParamValue(value))
						continue;
					boolean needChange = true;
					if (isValidate)
					{
						// In validating mode, a value goes on to be applied only when checkRange
						// returns false for it.
						needChange = !ParamUtil.checkRange(desc, value, locale, timeLine);
					}
					// Values equal to the current one skip the environment call.
					needChange = needChange && ParamUtil.isChangedParamValue(desc, value, locale, timeLine);
					if (needChange)
					{
						// The environment returns a new descriptor set, and the list is replaced
						// so later steps see updated descriptors.
						paramInfoObj.setParams(ParamUtil.changeParamValue(paramEnv, desc, value, timeLine));
						paramDescs = paramInfoObj.getParams();
						if (desc.IsParameters())
						{
							// After a real parameter changes, the scan starts again over the new
							// list; names already handled are skipped by changedNames.
							i = 0;
						}
					}
				}
			}
			catch (InvalidParameterException e)
			{
				// In validating mode, each invalid value is chained into one exception; otherwise
				// it is ignored. Example: an empty prompt on "REGION" gives the prefix 'Parameter
				// "REGION", '.
				if (isValidate)
				{
					String prompt = desc.getPrompt();
					prompt = (prompt == null || prompt.length() == 0) ? name : prompt;
					String invalidMsgPrefix = "Parameter \"" + prompt + "\", ";
					invalidParams = new InvalidParamsException(invalidParams, invalidMsgPrefix + e.getMessage());
				}
			}
			catch (Exception e)
			{
				// Other failures are rethrown only when validating.
				if (isValidate)
				{
					throw e;
				}
			}
		}
		// Invalid values are gathered across all parameters and thrown once at the end.
		if (isValidate && invalidParams != null)
		{
			throw invalidParams;
		}
		return paramDescs;
	}

	public void clear()
	{
		paramEnv.clear();
		try
		{
			dataService.unregistCatalog(catKey);
		}
		catch (DSException e)
		{
			// An unregister failure is logged, and cleanup goes on to free the universe.
			ServiceLogger.logError(e, 3);
		}
		unv.free();
		// Drops the reference once the universe has been freed.
		unv = null;
	}
}
