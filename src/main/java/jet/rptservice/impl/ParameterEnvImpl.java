/*
 * Keeps the parameters of a report run in a table keyed by upper-case name, and works out which
 * other parameters must be refreshed when the user changes one value. A value change updates the
 * named ParamDesc and pulls in the parameters it refers to. It then gathers the parameters that
 * depend on it: direct and nested referrers, plus those found through query use in a
 * QueryParameterGraph. These are sorted, and each one's value-list fetcher is prepared. Preparing
 * a fetcher builds a ValueListFetcherContextImpl from the runtime environment, the related and
 * query-used parameters, and connection details chosen by the type of the dynamic query info.
 * Subclasses implement init(), the all-parameter views and PARAMETERS-type handling; helpers here
 * also reorder parameters by a given name order and record which parameters each bound query uses.
 */
package jet.rptservice.impl;

import com.mirevo.api.objectmanager.CatalogKey;
import com.mirevo.util.JRLog;

import java.rmi.RemoteException;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;
import java.util.Vector;

import jet.dataservice.api.JDataService;
import jet.exception.InvalidParameterException;
import jet.formula.ParamDesc;
import jet.parameter.UserInput;
import jet.parameter.definition.BindColumn;
import jet.parameter.runtime.ParameterRuntime;
import jet.rptservice.api.IDynamicQueryInfo;
import jet.rptservice.api.IDynamicQueryInfoProvider;
import jet.rptservice.api.ParameterEnv;
import jet.rptservice.api.RuntimeEnv;
import jet.rptservice.api.exception.JRScheduleException;
import jet.rptservice.util.ParameterTools;
import jet.rptservice.util.QueryParameterGraph;
import jet.rptservice.util.Tools;
import jet.server.intf.engine.ConnectionInfoProvider;
import jet.universe.JetUConnection;
import jet.universe.JetUQuery;
import jet.universe.JetUUniverse;
import jet.universe.tools.IParseParametersForQuery;
import jet.universe.tools.ParseParametersForQueryFactory;
import jet.util.ParameterValueDesc;
import jet.util.ValueListFetcherContextImpl;

public abstract class ParameterEnvImpl implements ParameterEnv {
	/**
	 * Sentinel user input meaning "all values". It takes effect only when it is the single input
	 * and the parameter allows all; the parameter is then marked all-selected instead of being
	 * given the value.
	 */
	public final static String PARAM_ALL_VALUE = "\07"; //$NON-NLS-1$

	/**
	 * Every lookup in this class upper-cases the name first, so entries must be stored under
	 * upper-case keys or they will not be found.
	 */
	protected Hashtable<String, ParamDesc> paramBuff;
	/**
	 * Supplies the user name, security context and data, locale, record limit and dynamic query
	 * provider used when fetchers are built.
	 */
	protected RuntimeEnv runtimeEnv;
	/**
	 * Passed with catalogKey to each parameter runtime when its value-list fetcher is created.
	 */
	protected JDataService ds;
	protected CatalogKey catalogKey;
	/**
	 * Used for fetcher contexts, for finding a data source's connection, and for parsing the
	 * parameters of a query.
	 */
	protected JetUUniverse unv;
	protected ParameterEnvInfo info;
	/**
	 * When not empty, getChangedReportParams returns a copy of this vector as is and skips all
	 * dependency work.
	 */
	protected Vector curParams;
	protected Vector<String> vFinalOrderParamNames;

	protected abstract void init() throws JRScheduleException;

	public boolean haveParameters() throws JRScheduleException {
		// Also false once clear() has emptied the table and set it to null.
		boolean ret = (paramBuff != null && paramBuff.size() > 0);
		if (JRLog.isTrace(6)) {
			JRLog.trace(6, "ParameterEnvImpl.haveParameters():" + ret); //$NON-NLS-1$
		}
		return ret;
	}

	abstract public Hashtable getAllParameters() throws JRScheduleException;

	abstract public Hashtable getAllParameters(boolean firstLevel) throws JRScheduleException;

	/**
	 * Resolves each imported name of param against paramBuff; names not in the table are skipped,
	 * and the result is keyed by upper-case name.
	 */
	private Hashtable getRelatedParameters(ParamDesc param) {
		Hashtable<String, ParamDesc> ret = new Hashtable<String, ParamDesc>();

		Vector params = param.getImportParams();
		ParamDesc re = null;
		if (params != null) {
			for (int i = 0; i < params.size(); i++) {
				re = paramBuff.get(((String) params.get(i)).toUpperCase());
				if (re != null) {
					ret.put(re.getName().toUpperCase(), re);
				}
			}
		}

		return ret;
	}
	protected boolean isBindColumn(ParamDesc paramDesc) {
		// Since && binds tighter than ||, this is true when the column name is non-empty, or when
		// a bind column exists with a non-empty query name.
		boolean ret = paramDesc.getColumn() != null && paramDesc.getColumn().length() > 0
				|| paramDesc.getDefinition().getBindColumn() != null
				&& paramDesc.getDefinition().getBindColumn().getQueryName() != null
				&& paramDesc.getDefinition().getBindColumn().getQueryName().length() > 0;
		if (JRLog.isTrace(6)) {
			JRLog.trace(6,
					"ParameterEnvImpl.isBindColumn(), param: " + paramDesc + ", is binded column:" + ret); //$NON-NLS-1$
		}

		return ret;
	}

	/**
	 * Does nothing unless the parameter has a runtime, so getUsedInQueryParameters below can rely
	 * on a non-null runtime. The same object is returned, so callers can write the result back
	 * into their arrays.
	 */
	protected ParamDesc initParamRuntime(ParamDesc param) {
		ParameterRuntime pRuntime = param.getParameterRuntime();
		if (pRuntime != null) {
			ValueListFetcherContextImpl vf = new ValueListFetcherContextImpl();
			vf.setUniverse(unv);
			vf.setRelatedParameters(getRelatedParameters(param));
			vf.setUserName(runtimeEnv.getUserName());
			vf.setSecurityContext(param.getSecurityEntry(), runtimeEnv.getSecurityContext());
			vf.setSecurityData(runtimeEnv.getSecurityData());
			vf.setMaxItemCount(runtimeEnv.getLimitedRecordNumber());
			vf.setLocale(runtimeEnv.getLocale());
			// Can add a connection or connection properties to vf, depending on the dynamic query
			// type of the parameter's data source.
			setDynamicQueryInfo(param.getDataSource(), vf);
			vf.setParamUsedByQuery(getUsedInQueryParameters(param));
			// Comes last so the fetcher is created from a fully filled context.
			pRuntime.createValueListFetcher(ds, catalogKey, vf);
			if (JRLog.isTrace(6)) {
				JRLog.trace(6, "ParameterEnvImpl.initParamRuntime(), param: " + param + ", pRuntime:" //$NON-NLS-1$ //$NON-NLS-2$
						+ pRuntime);
			}
		}
		return param;
	}

	/**
	 * Maps the runtime's query parameter names to descriptors in paramBuff, dropping unknown names
	 * and duplicates; it returns an empty vector when there are no names.
	 */
	private Vector<ParamDesc> getUsedInQueryParameters(ParamDesc param) {
		Vector<ParamDesc> ret = new Vector<ParamDesc>();
		Vector<String> v = param.getParameterRuntime().getParamsUsedInQuery();
		if (v != null && !v.isEmpty()) {
			for (String paramName : v) {
				String pName = paramName.toUpperCase();
				ParamDesc pd = paramBuff.get(pName);
				if (pd != null && !ret.contains(pd)) {
					ret.add(pd);
				}
			}
		}

		return ret;
	}

	protected void setDynamicQueryInfo(String dataSourceName, ValueListFetcherContextImpl vf) {
		// Leaves vf untouched when there is no provider or no info for the data source, or when
		// the query type is anything other than 3, 4 or 5.
		IDynamicQueryInfoProvider dqp = runtimeEnv.getDynamicQueryInfoProvider();
		IDynamicQueryInfo dqi = null;
		if (dqp != null) {
			dqi = dqp.getDynamicQueryInfo(dataSourceName);
			if (dqi != null) {
				int queryType = dqi.getQueryType();
				// Created up front, so case 5 passes empty properties when no lookup ran or the
				// lookup failed.
				Properties prop = new Properties();

				switch (queryType) {
				case 3: // connection
					if (JRLog.isTrace(6)) {
						JRLog.trace(6, "QUERY_TYPE_CONNECTION, connection: " + dqi.getConnection()); //$NON-NLS-1$
					}
					vf.setConnection(dqi.getConnection());

					if (JRLog.isTrace(6)) {
						JRLog.trace(6, "ParameterEnvImpl.setDynamicQueryInfo(), dataSourceName: " + dataSourceName + ", IDynamicQueryInfoProvider=" + dqp + ",IDynamicQueryInfo=" + dqi + ",Connection=" //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
								+ dqi.getConnection());
					}
					break;
				case 4: // driver and url
					//for debug
					if (JRLog.isTrace(6)) {
						JRLog.trace(
								6,
								"QUERY_TYPE_DRIVER_URL," + new StringBuffer() //$NON-NLS-1$
								.append(" jdbcDriver: " + dqi.getJdbcDriver()).append(" url: " + dqi.getUrl()) //$NON-NLS-1$ //$NON-NLS-2$
								.append(" userId: " + dqi.getUserId()).append(" passwd: ****").toString()); //$NON-NLS-1$ //$NON-NLS-2$
					}
					prop.put("jrs.catalog_connection_type", "JDBC"); //$NON-NLS-1$ //$NON-NLS-2$

					// Properties is a Hashtable and rejects null values, so only the fields that
					// are set are stored.
					if (dqi.getJdbcDriver() != null) {
						prop.put("jrs.jdbc_driver", dqi.getJdbcDriver()); //$NON-NLS-1$
					}
					if (dqi.getUrl() != null) {
						prop.put("jrs.jdbc_url", dqi.getUrl()); //$NON-NLS-1$
					}
					if (dqi.getUserId() != null) {
						prop.put("jrs.ds_user", dqi.getUserId()); //$NON-NLS-1$
					}
					if (dqi.getPassword() != null) {
						prop.put("jrs.ds_pswd", dqi.getPassword()); //$NON-NLS-1$
					}

					vf.setConnectionInfo(prop);
					if (JRLog.isTrace(6)) {
						// keep the password out of the log
						Properties logProp = (Properties) prop.clone();
						logProp.remove("jrs.ds_pswd"); //$NON-NLS-1$
						JRLog.trace(6, "ParameterEnvImpl.setDynamicQueryInfo(), dataSourceName: "
								+ dataSourceName + ", IDynamicQueryInfoProvider=" + dqp + ",IDynamicQueryInfo=" + dqi //$NON-NLS-1$ //$NON-NLS-2$
								+ ",ConnectionInfo=" + logProp); //$NON-NLS-1$
					}
					break;

				case 5: // connection info provider
					ConnectionInfoProvider provider = dqi.getConnectionInfoProvider();
					if (provider != null && unv != null) {
						// The provider is asked about the connection's resource name, not about
						// the data source name.
						JetUConnection con = unv.getDatabase(dataSourceName).getConnection();
						if (con != null) {
							String sourceName = con.getResourceName();
							try {
								prop = provider.getConnectionInfo(sourceName);
							} catch (RemoteException e) {
								// The exception is only logged; prop is then still the empty
								// Properties created above.
								JRLog.error(5, e);
							}
						}
					}
					vf.setConnectionInfo(prop);
					break;
				}
			}
		}
	}

	/**
	 * First collects, through each descriptor and its runtime, the parameters that curParamDescs
	 * refers to, then adds them to curParamDescs. Callers may pass the same table for both
	 * arguments.
	 */
	protected void addReferedParameters(Hashtable allParam, Hashtable curParamDescs) {

		if (curParamDescs == null) {
			return;
		}

		Vector vSortedParams = new Vector();

		Enumeration em = curParamDescs.elements();
		ParamDesc param = null;
		while (em.hasMoreElements()) {
			param = (ParamDesc) em.nextElement();

			// getImportParams() is assumed non-null here.
			if (param.getImportParams().size() != 0) {

				param.addReferParamToVsortParams(allParam, curParamDescs, vSortedParams);
			}

			ParameterRuntime pr = param.getParameterRuntime();
			if (pr != null) {
				pr.cascadeParams(allParam, curParamDescs, vSortedParams);
			}
		}

		// Insertion waits until the enumeration above has finished, so the table is not changed
		// while it is being walked.
		for (int i = 0; i < vSortedParams.size(); i++) {
			ParamDesc refer = (ParamDesc) vSortedParams.get(i);
			// Entries already present are kept; only missing names are added, under upper-case
			// keys.
			if (curParamDescs.get(refer.getName().toUpperCase()) == null) {
				curParamDescs.put(refer.getName().toUpperCase(), refer);
			}
		}
	}

	/*
	 * process cascading parameterstype parameters
	 */
	Vector initParametersTypeParams(Vector params, String paramName, ParameterValueDesc newValue) {
		// Returns the input vector itself when a value is given with no inputs or with more than
		// one, when there are no nested parameters, and on an exception, which is logged.
		Vector retVec = new Vector();
		UserInput[] values = null;
		if (newValue != null) {
			values = newValue.getUserInputValue();
			if (values == null || values.length > 1) { // not support multiple values selected
				return params;
			}
		}
		if (params != null && params.size() > 0) {
			try {
				// Steps: set the chosen value on the named parameter, collect the parameters
				// related to that value, strip the ones controlled by value, push the updated
				// descriptors into paramBuff, add what they refer to, and return the union.
				Hashtable paramDescs = ParamDesc.changedVectorToHash(params);
				if (ParamDesc.hasNestedPara(paramDescs)) {
					Vector relatedPara = null;
					if (paramName != null) {
						ParamDesc pa = (ParamDesc) paramDescs.get(paramName.toUpperCase());
						if (pa != null) {
							pa.setValue(values[0], null, runtimeEnv.getLocale());
							relatedPara = ParamDesc.getFirstLevelRelatedParamByValue(paramBuff, pa,
									values[0].getUserInput());
							// Extends relatedPara in place with the previous levels of cascading
							// parameters.
							getcascadingParams(relatedPara, paramBuff);
						}
					}

					// false selects refresh behaviour, which also keeps the first-shown parameters
					// for each single-valued parameter's current value.
					paramDescs = removeValueControlParamDescs(paramDescs, false);

					// Must run before addReferedParameters, so references are resolved against the
					// updated descriptors.
					transParams(paramBuff, paramDescs);

					addReferedParameters(paramBuff, paramDescs);
					retVec.addAll(paramDescs.values());
					if (relatedPara != null) {
						retVec.addAll(relatedPara);
					}
				} else {
					retVec = params;
				}
			} catch (Exception e) {
				JRLog.error(1, e);
				retVec = params;
			}
		}

		return retVec;
	}

	private void getcascadingParams(Vector relatedPara, Hashtable allPara) {
		ParamDesc temp = null;
		// The size is read again on each pass, so previous levels added here are examined in turn.
		// This walks up a whole cascade chain; for example, C with previous level B, and B with
		// previous level A, adds B and then A.
		for (int i = 0; relatedPara != null && i < relatedPara.size(); i++) {
			temp = (ParamDesc) relatedPara.get(i);
			if (temp.isCascading() && allPara.containsKey(temp.getPreviousLevel().toUpperCase())
					&& !relatedPara.contains(allPara.get(temp.getPreviousLevel().toUpperCase()))) {
				relatedPara.add(allPara.get(temp.getPreviousLevel().toUpperCase()));
			}
		}
	}

	/*
	 * remove parameters which are depends by ValueControl parameters
	 */
	private Hashtable removeValueControlParamDescs(Hashtable allPara, boolean bFirstLevel) {
		// Returns a new table; allPara is read but not changed.
		Hashtable paras = new Hashtable();
		// Removal works on a clone so that allPara itself keeps the referred parameters.
		Hashtable parasClone = (Hashtable) allPara.clone();
		Vector referPara = ParamDesc.getReferPara(allPara);
		getcascadingParams(referPara, allPara);
		for (int i = 0; i < referPara.size(); i++) {
			ParamDesc referParam = (ParamDesc) referPara.get(i);

			if (parasClone.containsKey(referParam.getName().toUpperCase())) {
				parasClone.remove(referParam.getName().toUpperCase());
			}
		}
		Enumeration e = parasClone.keys();
		while (e.hasMoreElements()) {
			ParamDesc param = (ParamDesc) allPara.get(e.nextElement());
			paras.put(param.getName().toUpperCase(), param);

			if (!bFirstLevel && !param.isMultipleValue()) {
				// not first time execution,such as refresh,the related params of value control must be taken into account.
				Vector relatedPara = new Vector();
				ParamDesc.getFirstShowParamDescs(allPara, relatedPara, param, param.getStrValue());
				for (int j = 0; j < relatedPara.size(); j++) {
					ParamDesc p = (ParamDesc) relatedPara.get(j);
					paras.put(p.getName().toUpperCase(), p);
				}
			}
		}
		return paras;
	}

	/*
	 * parameters at different store-container,transfer for check about cascading parameters
	 */
	private void transParams(Hashtable allParam, Hashtable paramDescs) {
		// Only names already present in allParam are replaced, so no new entries are added. The
		// value is read under the key as given, and stored under its upper-case form.
		Enumeration e = paramDescs.keys();
		while (e.hasMoreElements()) {
			String name = (String) e.nextElement();
			if (allParam.get(name.toUpperCase()) != null) {
				allParam.put(name.toUpperCase(), paramDescs.get(name));
			}
		}
	}

	/*
	 * 
	 * sort parameters according to user's sort result
	 */
	Vector<ParamDesc> sortParams(Vector<ParamDesc> params, List<String> sortedParams) {
		// Names listed in sortedParams come first, in that order; names that are not found are
		// ignored, and each parameter is placed once. The rest follow in Hashtable order, which is
		// unspecified. A null order, or an exception, returns the input vector itself.
		Vector<ParamDesc> retVec = new Vector<ParamDesc>();
		if (params != null && params.size() > 0) {
			if (sortedParams != null) {
				try {
					// Example: params A, B, C and order ["c", "x", "a"] give C, then A ("x" is
					// skipped), then B as a leftover.
					Hashtable paramDescs = ParamDesc.changedVectorToHash(params);

					ParamDesc param = null;
					int size = sortedParams.size();
					String uName = null;
					for (int i = 0; i < size; i++) {
						uName = sortedParams.get(i).toUpperCase();
						param = (ParamDesc) paramDescs.get(uName);
						if (param != null) {
							retVec.add(param);
							paramDescs.remove(uName);
						}
					}

					// Leftovers come from Hashtable enumeration, so their relative order is not
					// defined.
					Enumeration e = paramDescs.keys();
					while (e.hasMoreElements()) {
						String name = (String) e.nextElement();
						retVec.add((ParamDesc) paramDescs.get(name));
					}
				} catch (Exception e) {
					retVec = params;
				}
			} else {
				retVec = params;
			}
		}
		return retVec;
	}

	/**
	 * Both the String and the ParameterValueDesc overloads of paramValueChanged hand
	 * PARAMETERS-type parameters to this method.
	 */
	abstract protected ParamDesc[] processParametersTypeParams(String paramName, ParameterValueDesc paramValue);

	/********************************************************************
	 * when a param value be changed ,use this method to get all parameters which need to reset value in the client
	 * 
	 * @param paramName
	 * @param paramValue : the value to set; if null, the parameter's default value is used.
	 */

	public ParamDesc[] paramValueChanged(String paramName, String paramValue) throws InvalidParameterException {
		ParamDesc curParam = null;
		if (JRLog.isTrace(6)) {
			JRLog.trace(6, "paramValueChanged() :" + paramName + "," + paramValue); //$NON-NLS-1$ //$NON-NLS-2$
		}
		// Returns null when the table is cleared, the name is null or the name is unknown.
		if (paramBuff != null && paramName != null) {
			curParam = paramBuff.get(paramName.toUpperCase());
			if (curParam != null) {
				if (paramValue == null) {
					paramValue = curParam.getDefaultValue();
				}

				if (curParam != null && curParam.IsParameters()) // PARAMETERSTYPE
				{
					ParameterValueDescImpl pvi = new ParameterValueDescImpl(paramValue);
					return processParametersTypeParams(paramName, pvi);
				} else {
					// Passing paramBuff as both arguments adds the referred parameters into the
					// main table before the change is computed.
					addReferedParameters(paramBuff, paramBuff);

					try {
						// A failure to set the value is only logged; the changed parameters are
						// still computed from whatever value the parameter now holds.
						curParam.setValue(paramValue, runtimeEnv.getLocale());
					} catch (Exception e) {
						if (JRLog.isError(1)) {
							JRLog.error(1, e);
						}
					}

					try {
						return getChangedReportParams(curParam);
					} catch (Exception e) {
						if (JRLog.isError(1)) {
							JRLog.error(1, e);
						}
						return null;
					}
				}
			}
		}
		return null;
	}

	/********************************************************************
	 * when a param value be changed ,use this method to get all parameters which need to reset value in the client
	 * 
	 * @param paramName
	 * @param paramValue : For single value parameter, the first value will be set to the parameter; For multivalues
	 *            parameter, all array items in paramValue will be set to the parameter.
	 * 
	 */

	public ParamDesc[] paramValueChanged(String paramName, ParameterValueDesc paramValue)
			throws InvalidParameterException {
		ParamDesc curParam = null;
		if (JRLog.isTrace(6)) {
			JRLog.trace(6, "paramValueChanged() :" + paramName + "," + paramValue); //$NON-NLS-1$ //$NON-NLS-2$
		}

		if (paramBuff != null && paramName != null) {
			curParam = paramBuff.get(paramName.toUpperCase());
			if (curParam != null) {
				if (paramValue == null) {
					paramValue = new ParameterValueDescImpl(curParam.getDefaultValue());
				}

				if (curParam.IsParameters()) // PARAMETERSTYPE
				{
					return processParametersTypeParams(paramName, paramValue);
				} else {
					addReferedParameters(paramBuff, paramBuff);

					// When the input array is null, the value is left as it was, but the dependent
					// parameters are still returned.
					UserInput[] ui = paramValue.getUserInputValue();
					try {
						if (ui != null) {
							if (curParam.isMultipleValue()) {
								// Example: one input equal to PARAM_ALL_VALUE on a parameter that
								// allows all marks it all-selected; two inputs are always set as
								// values.
								if (ui.length == 1 && curParam.isAllowAll()
										&& ui[0].getUserInput().equals(PARAM_ALL_VALUE)) {
									curParam.setAllSelected(true);
								} else {
									curParam.setValue(ui, paramValue.getTimeBaseline(), runtimeEnv.getLocale());
								}
							} else {
								// A single-value parameter takes only the first input; any others
								// are ignored.
								curParam.setValue(ui[0], paramValue.getTimeBaseline(), runtimeEnv.getLocale());
							}
						}
					} catch (Exception e) {
						if (JRLog.isError(1)) {
							JRLog.error(1, e);
						}
					}

					try {
						return getChangedReportParams(curParam);
					} catch (Exception e) {
						if (JRLog.isError(1)) {
							JRLog.error(1, e);
						}
						return null;
					}
				}
			}
		}
		return null;
	}

	private QueryParameterGraph buildQueryParameterGraph(Hashtable<String, ParamDesc> htParam) {
		// The graph is built from every key in the table, in the table's enumeration order.
		String[] paramNames = new String[htParam.size()];
		int index = 0;
		for (Iterator it = htParam.keySet().iterator(); it.hasNext();) {
			paramNames[index++] = (String) it.next();
		}
		return new QueryParameterGraph(paramNames, htParam);
	}

	/********************************************************************
	 * when a param value be changed ,use this method to get all parameters which need to reset value in the client
	 * 
	 * @param paramName
	 * @param paramValue : can only be set for parameter whith multiple values.
	 * 
	 */
	public ParamDesc[] paramValueChanged(String paramName, String[] paramValues) throws InvalidParameterException {
		// This check is outside the try, so this exception reaches the caller.
		if (paramValues == null || paramValues.length == 0) {
			throw new InvalidParameterException("Multiple value parameter can't be null or empty."); //$NON-NLS-1$
		}
		try {
			if (JRLog.isTrace(6)) {
				JRLog.trace(6, "paramValueChanged() :" + paramName + "," + Tools.toString(paramValues)); //$NON-NLS-1$ //$NON-NLS-2$
			}

			ParamDesc curParam = null;
			if (JRLog.isTrace(6)) {
				JRLog.trace(6, "getChangedReportParams(" + paramName + "," + Tools.toString(paramValues)); //$NON-NLS-1$ //$NON-NLS-2$
			}
			if (paramName == null || paramValues == null) {
				return null;
			}
			curParam = paramBuff.get(paramName.toUpperCase());
			if (curParam == null) {
				return null;
			}
			if (!curParam.isMultipleValue()) {
				if (JRLog.isTrace(6)) {
					JRLog.trace(6,
							"getChangedReportParams(" + paramName + "," + Tools.toString(paramValues) + " Error: the parameter did not support multi-value"); //$NON-NLS-1$ //$NON-NLS-2$
				}
				return null;
			}
			// Thrown inside the try, so the catch below logs this one and the method returns null.
			if (curParam.IsParameters()) // PARAMETERSTYPE
			{
				throw new InvalidParameterException("Void parameter type:PARAMETERS"); //$NON-NLS-1$
			}

			addReferedParameters(paramBuff, paramBuff);

			if (paramValues.length == 1 && curParam.isAllowAll() && paramValues[0].equals(PARAM_ALL_VALUE)) {
				curParam.setAllSelected(true);
			} else {
				// Set with a null locale, unlike the other overloads, which pass the runtime
				// locale.
				curParam.setValue(paramValues, null);
			}
			return getChangedReportParams(curParam);
		} catch (Exception e) {
			if (JRLog.isError(1)) {
				JRLog.error(1, e);
			}
			return null;
		}
	}

	/*
	 * get nested parameters @param param @param allParams
	 */
	private void getNestedParams(ParamDesc param, Vector allParams) {
		// Depth first: for each parameter that refers to param, it adds that parameter if it is
		// not already listed, then descends into that parameter's own referrers.
		ParamDesc temp = null;
		Vector relatedPara = param.getReferedBy();
		if (relatedPara != null) {
			for (int i = 0; i < relatedPara.size(); i++) {
				temp = (ParamDesc) relatedPara.get(i);

				if (!allParams.contains(temp)) {
					allParams.add(temp);
				}
				if (temp.getReferedBy() != null) {
					getNestedParams(temp, allParams);
				}
			}
		}
	}

	protected ParamDesc[] getChangedReportParams(ParamDesc curParam) throws Exception {
		ParamDesc[] sortedParams = null;

		if (curParams != null && !curParams.isEmpty()) { // only the changed parameter need to verify.
			sortedParams = new ParamDesc[curParams.size()];
			curParams.copyInto(sortedParams);
		} else {
			Vector relatedPara = new Vector();

			if (JRLog.isTrace(6)) {
				JRLog.trace(6, this.getClass().getName() + " getChangedReportParams(),curParam:" //$NON-NLS-1$
						+ curParam + ",,,," + curParam.isReferedBy()); //$NON-NLS-1$
			}

			// When the parameter has no referrers, only query-based dependents are gathered below.
			if (curParam.isReferedBy()) {
				Vector temp = curParam.getReferedBy();

				if (temp != null && !temp.isEmpty()) {
					// The direct referrers are added first; the nested walk then adds only deeper
					// ones, since it skips entries already listed.
					relatedPara.addAll(temp);

					// get nested parameters
					getNestedParams(curParam, relatedPara);
				}

				if (JRLog.isTrace(6)) {
					JRLog.trace(6, this.getClass().getName()
							+ " getChangedReportParams(),sorted&related Params:" + relatedPara); //$NON-NLS-1$
				}

				if (relatedPara != null && !relatedPara.isEmpty()) {
					sortedParams = new ParamDesc[relatedPara.size()];

					for (int i = 0; i < relatedPara.size(); i++) {
						// Each referrer is swapped for the instance currently stored in paramBuff
						// under its name, so sorting and initialisation use the live descriptors.
						sortedParams[i] = paramBuff.get(((ParamDesc) relatedPara.get(i)).getName().toUpperCase());
					}

					ParameterTools pt = ParameterTools.getInstance();
					// The sort order is decided by ParameterTools; initialisation then follows
					// that order.
					sortedParams = pt.sort(sortedParams);

					for (int i = 0; i < sortedParams.length; i++) {
						// prepare parameters for computing
						sortedParams[i] = initParamRuntime(sortedParams[i]);
					}
				}
			}

			//Create Query Parameter Graph
			QueryParameterGraph graph = buildQueryParameterGraph(paramBuff);
			//checking dependent parameters for selected parameter
			String[] queryReferedByParams = graph.getReferencedByParams(curParam.getName().toUpperCase());
			// When no parameters use this one through a query, the result is only the sorted
			// referrers, or null if there were none.
			if (queryReferedByParams != null) {
				if (JRLog.isTrace(6)) {
					JRLog.trace(
							6,
							this.getClass().getName()
							+ " getChangedReportParams(),sorted&query Params:" //$NON-NLS-1$
							+ Tools.toString(queryReferedByParams));
				}
				int index = 0;
				Vector<ParamDesc> temp = new Vector<ParamDesc>();
				ParamDesc pd;
				// have to check duplicates, because there may be some dependencies that are already in relatedPara.
				for (int i = 0; i < queryReferedByParams.length; i++) {
					pd = paramBuff.get(queryReferedByParams[i]);
					// A parameter already gathered as a referrer, or listed twice by the graph, is
					// added only once.
					if (pd != null && !temp.contains(pd) && (relatedPara == null || !relatedPara.contains(pd))) {
						temp.add(pd);
					}
				}
				// Example: 2 sorted referrers and 3 query dependents give a new array of 5; index
				// is 2, so the dependents fill positions 2, 3 and 4 after the sorted ones.
				if (sortedParams != null) {
					index = sortedParams.length;
					ParamDesc[] pc = new ParamDesc[sortedParams.length + temp.size()];
					//copy sortedParams into pc
					System.arraycopy(sortedParams, 0, pc, 0, sortedParams.length);
					sortedParams = pc;
				} else {
					// With no referrers, index stays 0 and the query dependents fill the array
					// from the start.
					sortedParams = new ParamDesc[temp.size()];
				}
				for (int i = 0; i < temp.size(); i++) {
					// prepare parameters for computing
					sortedParams[i + index] = initParamRuntime(temp.get(i));
				}

			}

		}

		if (JRLog.isTrace(6)) {
			JRLog.trace(6, "getChangedReportParams(),return:" + Tools.toString(sortedParams) //$NON-NLS-1$
					+ ", curParams: " + curParams); //$NON-NLS-1$
		}

		//return sorted whole parameters out.
		return sortedParams;

	}

	String[] getQueryParamNames(String dataSource, String qry, String wPortion, String wPortionName)
			throws JRScheduleException {
		String[] whereParamNames = null;
		// Returns null when the universe has no queriable with that resource name, or when no
		// parser is created.
		Object o = unv.getQueriableByResourceName(dataSource, qry);
		if (o != null) {
			String whereString = null;
			IParseParametersForQuery parser = null;
			try {
				// Errors from creating the parser and from parsing are wrapped in
				// JRScheduleException 220018, with the query name as argument.
				parser = ParseParametersForQueryFactory.CreateParseParametersForQuery(unv, dataSource, qry);
			} catch (Exception e) {
				throw new JRScheduleException(220018, new String[] { qry }, e);
			}
			if (parser != null) {
				try {
					// SQL queries are parsed by where-portion name when one is given, otherwise by
					// where-portion string; whereString is passed as null in both calls.
					if (o instanceof JetUQuery) {
						if (wPortionName != null) {
							whereParamNames = parser.getParameterNamesInSqlQueryByWherePortionName(wPortionName,
									whereString);
						} else {
							whereParamNames = parser.getParameterNamesInSqlQueryByWherePortionString(wPortion,
									whereString);

						}
					} else {
						whereParamNames = parser.getParameterNamesInQuery();
						if (JRLog.isTrace(6)) {
							JRLog.trace(6, "ParameterEnvImpl get query Parameters():" //$NON-NLS-1$
									+ Tools.toString(whereParamNames));
						}
					}
				} catch (Exception e) {
					throw new JRScheduleException(220018, new String[] { qry }, e);
				}
			}
		}
		return whereParamNames;
	}

	/**
	 * For each named parameter with a runtime and a bind column of bind type 0, records the
	 * parameter names used by the bound query on the runtime.
	 */
	void buildQueryParameterReference(String[] paramNames, Hashtable<String, ParamDesc> paramBuff) {
		if (paramNames == null || paramNames.length == 0) {
			return;
		}
		for (int i = 0; i < paramNames.length; i++) {
			String paramName = paramNames[i];
			// Looks up the name as given, without upper-casing, so names must already match the
			// table's keys.
			ParamDesc pd = paramBuff.get(paramName);
			ParameterRuntime pr = pd.getParameterRuntime();
			if (pr != null) {
				BindColumn bc = pd.getDefinition().getBindColumn();
				if (bc != null && bc.getBindType() == 0) {
					String dataSourceName = pd.getDataSource();
					String queryName = bc.getQueryName();
					String[] usedParamNames = null;
					try {
						usedParamNames = this.getQueryParamNames(dataSourceName, queryName, null, null);
					} catch (JRScheduleException e) {
						// A parse failure is only traced, and that parameter is skipped.
						JRLog.trace(5, e);
					}

					if (usedParamNames != null && usedParamNames.length > 0) {

						// Only a non-empty result replaces the runtime's list, so an empty parse
						// leaves any earlier list in place.
						pr.setParamsUsedInQuery(new Vector<String>(Arrays.asList(usedParamNames)));
					}
				}
			}
		}
	}

	/**
	 * release resource instance method.
	 */
	public void clear() {
		if (JRLog.isTrace(6)) {
			JRLog.trace(6, "ParameterEnvImpl.clear()"); //$NON-NLS-1$
		}

		// After this, haveParameters() reports false and the runtime environment is gone, so this
		// environment is no longer usable for value changes.
		paramBuff.clear();
		paramBuff = null;
		runtimeEnv = null;
	}
}
