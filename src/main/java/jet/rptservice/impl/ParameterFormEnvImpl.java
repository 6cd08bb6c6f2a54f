package jet.rptservice.impl;

import com.mirevo.api.objectmanager.CatalogKey;
import com.mirevo.util.JRLog;

import java.rmi.RemoteException;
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
import jet.parameter.runtime.ParameterRuntime;
import jet.reportLogic.objectLogic.ObjectLogicFactory;
import jet.reportset.JetRptReportSet;
import jet.rptservice.api.IDynamicQueryInfo;
import jet.rptservice.api.IDynamicQueryInfoProvider;
import jet.rptservice.api.ParameterFormEnv;
import jet.rptservice.api.RuntimeEnv;
import jet.rptservice.api.exception.JRScheduleException;
import jet.rptservice.util.ParameterTools;
import jet.rptservice.util.QueryParameterGraph;
import jet.rptservice.util.Tools;
import jet.server.intf.engine.ConnectionInfoProvider;
import jet.universe.JetUConnection;
import jet.universe.JetUUniverse;
import jet.universe.tools.UniverseTools;
import jet.util.ParameterValueDesc;
import jet.util.ValueListFetcherContextImpl;

public abstract class ParameterFormEnvImpl implements ParameterFormEnv {
	Vector curParams;
	Hashtable paramBuff;
	Hashtable oriparamBuff;
	protected JetUUniverse unv;
	protected JetRptReportSet rptset;
	protected RuntimeEnv runenv;
	protected JDataService ds;
	protected CatalogKey catalogKey;
	Vector dbs;
	
	@Override
	public ParamDesc[] getAllParameters() throws JRScheduleException {	
		int size = (curParams == null) ? 0 : curParams.size();
		ParamDesc[] pds = new ParamDesc[size];
		for(int i=0;i<size;i++)
			pds[i] = (ParamDesc)curParams.get(i);
		return pds;
	}	
	
	@Override
	public ParamDesc[] paramValueChanged(String paramName, String paramValue) throws InvalidParameterException {
		ParamDesc curParam = null;
		if (JRLog.isTrace(6))
			JRLog.trace(6, "paramValueChanged() :"
					+ paramName + "," + paramValue + "," + paramBuff);

		if (paramBuff != null && paramName != null) {
			curParam = (ParamDesc) paramBuff.get(paramName.toUpperCase());
			if (JRLog.isTrace(6))
				JRLog.trace(6,
						"paramValueChanged() curParam:" + curParam);
			if (curParam == null)
				return null;
			if (paramValue == null)
				paramValue = curParam.getDefaultValue();
			if (curParam.IsParameters()) {
				ParameterValueDescImpl pvi = new ParameterValueDescImpl(
						paramValue);
				return processParametersTypeParams(paramName, pvi);
			}
			addReferedParameters(paramBuff, paramBuff);
			try {
				curParam.setValue(paramValue, runenv.getLocale());
			} catch (Exception e) {
				if (JRLog.isError(1))
					JRLog.error(1, e);
			}
			try {
				return getChangedReportParams(curParam);
			} catch (Exception e) {
				if (JRLog.isError(1))
					JRLog.error(1, e);
				return null;
			}
		}
		return null;
	}
	
	@Override
	public ParamDesc[] paramValueChanged(String paramName, ParameterValueDesc paramValue) throws InvalidParameterException {
		ParamDesc curParam = null;
		if (JRLog.isTrace(6))
			JRLog.trace(6, "paramValueChanged() :"
					+ paramName + "," + paramValue);

		if (paramBuff != null && paramName != null) {
			curParam = (ParamDesc) paramBuff.get(paramName.toUpperCase());
			if (curParam == null)
				return null;
			if (paramValue == null) {
				paramValue = new ParameterValueDescImpl(curParam
						.getDefaultValue());
			}
			if ((curParam != null) && (curParam.IsParameters())) {
				return processParametersTypeParams(paramName, paramValue);
			}

			addReferedParameters(paramBuff, paramBuff);
			UserInput[] ui = paramValue.getUserInputValue();
			try {
				if (ui != null) {
					if (curParam.isMultipleValue()) {
						if (ui.length == 1 && curParam.isAllowAll()
								&& ui[0].getUserInput().equals("\u0007"))
							curParam.setAllSelected(true);
						else
							curParam.setValue(ui, paramValue
									.getTimeBaseline(), runenv.getLocale());
					} else
						curParam.setValue(ui[0], paramValue.getTimeBaseline(),
								runenv.getLocale());
				}
			} catch (Exception e) {
				if (JRLog.isError(1))
					JRLog.error(1, e);
			}
			try {
				return getChangedReportParams(curParam);
			} catch (Exception e) {
				if (JRLog.isError(1))
					JRLog.error(1, e);
				return null;
			}
		}
		return null;
	}
	
	ParamDesc genParam(String paramName) {
		ParamDesc param = null;
		for (int i = 0; i < dbs.size(); i++) {
			param = UniverseTools.getParamDesc(paramName, unv, (String) dbs
					.get(i));
			if (param != null) {
				break;
			}
		}
		return param;
	}

	boolean putParameter(Hashtable dest, ParamDesc pd, Vector catParams) {
		if (JRLog.isTrace(6))
			JRLog.trace(6,
					"ParameterEnv.putParameter()..., dest: " + dest + " pd: "
							+ pd);
		String paramName = pd.getName().toUpperCase();
		if (!dest.containsKey(paramName)) { 
			if (JRLog.isTrace(6))
				JRLog.trace(6,
						"put referenced parameter: " + pd);
			curParams.add(pd);
			catParams.add(pd.getName().toUpperCase());
			dest.put(paramName, pd);
		}
		String dataSourceName = pd.getDataSource();
		// 要判断Binding的参数是否存在
		boolean ret = true;
		String binding = pd.getBinding();
		if (binding != null && !binding.equals("")) {
			binding = binding.toUpperCase();
			if (!dest.containsKey(binding)) {
				ParamDesc desc = UniverseTools.getParamDesc(binding, unv,
						dataSourceName);
				if (desc == null) {
					desc = genParam(binding);
				}
				if (desc == null) {
					ret = false;
					if (JRLog.isTrace(5))
						JRLog.trace(5, "parameter: "
								+ binding + " don't exist!");
				} else {
					dest.put(binding, desc);
					curParams.add(desc);
					catParams.add(desc.getName().toUpperCase());
					if (JRLog.isTrace(6))
						JRLog.trace(6,
								"put related referenced parameter: " + desc);
				}
			}
		}
		Vector vParamName = pd.getImportParams();
		if (vParamName != null && !vParamName.isEmpty()) {
			for (int k = 0; k < vParamName.size(); k++) {
				String impName = ((String) vParamName.elementAt(k))
						.toUpperCase();
				if (!dest.containsKey(impName)) {
					ParamDesc desc = UniverseTools.getParamDesc(impName, unv,
							dataSourceName);
					if (desc == null) {
						desc = genParam(impName);
					}
					if (desc == null) {
						ret = false;
						if (JRLog.isTrace(5))
							JRLog.trace(5,
									"parameter: " + impName
											+ " don't exist!");
					} else {
						ret = putParameter(dest, desc, catParams) && ret;
					}
				}
			}
		}
		if (JRLog.isTrace(6))
			JRLog.trace(6,
					"End of ParameterEnv.putParameter()..., return: " + ret);
		return ret;
	}
	
	private Vector<ParamDesc> getUsedInQueryParameters(ParamDesc param) {
		Vector<ParamDesc> ret = new Vector<ParamDesc>();
		Vector<String> v = param.getParameterRuntime().getParamsUsedInQuery();
		if(v != null && !v.isEmpty()) {
			for (String paramName : v) {
				String pName = paramName.toUpperCase();
				ParamDesc pd = (ParamDesc)paramBuff.get(pName);
				if(pd != null) {
					if(!ret.contains(pd))
						ret.add(pd);
				} 
			}
		}
		return ret;
	}
	
	/**
	 * init ParamDesc's pRuntime.
	 * @param param
	 * @return ParamDesc
	 */
	protected ParamDesc initParamRuntime(ParamDesc param) {
		ParameterRuntime pRuntime = param.getParameterRuntime();
		if (pRuntime != null) {
			ValueListFetcherContextImpl vf = new ValueListFetcherContextImpl();
			vf.setUniverse(unv);
			vf.setRelatedParameters(getRelatedParameters(param));
			vf.setUserName(runenv.getUserName());
			vf.setSecurityContext(param.getSecurityEntry(),runenv.getSecurityContext());
			vf.setSecurityData(runenv.getSecurityData());
			vf.setMaxItemCount(runenv.getLimitedRecordNumber());
			vf.setLocale(runenv.getLocale());
			String dataSourceName = param.getDataSource();
			setDynamicQueryInfo(dataSourceName, vf);
			vf.setParamUsedByQuery(getUsedInQueryParameters(param));
			pRuntime.createValueListFetcher(ds, catalogKey, vf);

			if (JRLog.isTrace(6))
				JRLog.trace(6,
						"ParameterEnvImpl.initParamRuntime(), param: " + param
								+ ", pRuntime:" + pRuntime);
		}
		return param;
	}

	protected void setDynamicQueryInfo(String dataSourceName, ValueListFetcherContextImpl vf) {
		IDynamicQueryInfoProvider dqp = runenv.getDynamicQueryInfoProvider();
		IDynamicQueryInfo dqi = null;
		if (dqp != null) {
			dqi = dqp.getDynamicQueryInfo(dataSourceName);
			if (dqi != null) {
				int queryType = dqi.getQueryType();
				Properties prop = new Properties();
				switch (queryType) {
				case 4:
					// driver/url connection
					if (JRLog.isTrace(6))
						JRLog.trace(6, "QUERY_TYPE_DRIVER_URL,"
								+ new StringBuffer().append(" jdbcDriver: "
										+ dqi.getJdbcDriver()).append(
										" url: " + dqi.getUrl()).append(
										" userId: " + dqi.getUserId()).append(
										" passwd: ***").toString()
								);
					prop.put("jrs.catalog_connection_type", "JDBC");
					if (dqi.getJdbcDriver() != null)
						prop.put("jrs.jdbc_driver", dqi
								.getJdbcDriver());
					if (dqi.getUrl() != null)
						prop.put("jrs.jdbc_url", dqi.getUrl());
					if (dqi.getUserId() != null)
						prop.put("jrs.ds_user", dqi.getUserId());
					if (dqi.getPassword() != null)
						prop.put("jrs.ds_pswd", dqi.getPassword());

					vf.setConnectionInfo(prop);
					if (JRLog.isTrace(6))
						JRLog.trace(
								6,
								"ParameterEnvImpl.setDynamicQueryInfo(), dataSourceName: "
										+ dataSourceName
										+ ", IDynamicQueryInfoProvider=" + dqp
										+ ",IDynamicQueryInfo=" + dqi
										+ ",ConnectionInfo=" + prop.keySet());
					break;
				case 3:
					// ready-made connection
					if (JRLog.isTrace(6))
						JRLog.trace(6, "QUERY_TYPE_CONNECTION, connection: "
								+dqi.getConnection());
					vf.setConnection(dqi.getConnection());
					if (JRLog.isTrace(6))
						JRLog.trace(
								6,
								"ParameterEnvImpl.setDynamicQueryInfo(), dataSourceName: "
										+ dataSourceName
										+ ", IDynamicQueryInfoProvider=" + dqp
										+ ",IDynamicQueryInfo=" + dqi
										+ ",Connection=" + dqi.getConnection());
					break;
				case 5:
					// connection info from a provider
					ConnectionInfoProvider provider = dqi.getConnectionInfoProvider();
					if(provider != null && unv != null) {
						JetUConnection con = unv.getDatabase(dataSourceName).getConnection();
						if(con != null) {
							String sourceName = con.getResourceName();
							try {
								prop = provider.getConnectionInfo(sourceName);
							} catch (RemoteException e) {
								JRLog.error(5, e);
							}
						}						
					}
					vf.setConnectionInfo(prop);
					break;
				default:
					break;
				}
			}
		}
	}	
	
	private Hashtable getRelatedParameters(ParamDesc param) {
		Hashtable<String, ParamDesc> ret = new Hashtable<String, ParamDesc>();
		Vector params = param.getImportParams();
		ParamDesc re = null;
		if (params != null) {
			for (int i = 0; i < params.size(); i++) {
				re = (ParamDesc) paramBuff.get(((String) params.get(i))
						.toUpperCase());
				if (re != null) {
					ret.put(re.getName().toUpperCase(), re);
				}
			}

		}
		return ret;
	}
	
	protected void addReferedParameters(Hashtable allParam, Hashtable curParamDescs) {
		if(curParamDescs == null)
			return;
		Vector vSortedParams = new Vector();
		Enumeration em = curParamDescs.elements();
		ParamDesc param = null;
		while (em.hasMoreElements()) {
			param = (ParamDesc) em.nextElement();

			if (param.getImportParams().size() != 0) {
				param.addReferParamToVsortParams(allParam,
						curParamDescs, vSortedParams);

			}
		}

		for (int i = 0; i < vSortedParams.size(); i++) {
			ParamDesc refer = (ParamDesc) vSortedParams.get(i);
			if (curParamDescs.get(refer.getName().toUpperCase()) == null) {
				curParamDescs.put(refer.getName().toUpperCase(), refer);
			}
		}
	}
	
	// processing parameters type params
	protected ParamDesc[] processParametersTypeParams(String paramName, ParameterValueDesc paramValue) {
		curParams = initParametersTypeParams(curParams, paramName, paramValue);
		curParams = sortParams(curParams);
		if (JRLog.isTrace(6))
			JRLog
					.trace(6, "ReportSetParamEnvImpl.processParametersTypeParams():params: "
							+ curParams);
		return (ParamDesc[]) curParams.toArray(new ParamDesc[0]);
	}
	
	Vector sortParams(Vector params) {
		Vector retVec = new Vector();
		if (params == null || params.size() <= 0)
			return retVec;
		try {
			List sortedParams = ObjectLogicFactory.getReportSetLogic()
					.getSortParameters(rptset, null);
			if (sortedParams != null) {
				int size = sortedParams.size();
				Hashtable paramDescs = ParamDesc.changedVectorToHash(params);
				for (int i = 0; i < size; i++) {
					String uName = ((String) ((Vector) sortedParams).elementAt(i))
							.toUpperCase();
					Object param = paramDescs.get(uName);
					if (param != null) {
						retVec.addElement(param);
						params.removeElement(param);
					}
				}
				if (!params.isEmpty())
					retVec.addAll(params);
			}
		} catch (Exception e) {
			retVec.addAll(params);
		}
		return retVec;
	}
	
	Vector initParametersTypeParams(Vector params, String paramName, ParameterValueDesc newValue) {
		Vector retVec = new Vector();
		UserInput[] values = null;
		if (newValue != null) {
			values = newValue.getUserInputValue();
			if ((values == null) || (values.length > 1)) {
				return params;
			}
		}

		if (params == null || params.size() <= 0)
			return retVec;
		try {
			Hashtable paramDescs = ParamDesc.changedVectorToHash(params);

			if (ParamDesc.hasNestedPara(paramDescs)) {
				Vector relatedPara = null;
				if (paramName != null) {
					ParamDesc pa = (ParamDesc) paramDescs.get(paramName
							.toUpperCase());
					if (pa != null) {
						pa.setValue(values[0], null, runenv.getLocale());
						relatedPara = ParamDesc.getFirstLevelRelatedParamByValue(
								paramBuff, pa, values[0].getUserInput());
						getcascadingParams(relatedPara, paramBuff);
					}
				}
				paramDescs = removeValueControlParamDescs(paramDescs, false);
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
			if (JRLog.isError(2))
				JRLog.error(2, e);
			return params;
		}
		return retVec;
	}
	
	private void transParams(Hashtable allParam, Hashtable paramDescs) {
		Enumeration e = paramDescs.keys();
		while (e.hasMoreElements()) {
			String name = (String) e.nextElement();
			if (allParam.get(name.toUpperCase()) != null)
				allParam.put(name.toUpperCase(), paramDescs.get(name));
		}
	}
	
	private void getcascadingParams(Vector relatedPara, Hashtable allPara) {
		ParamDesc temp = null;
		for (int i = 0; relatedPara != null && i < relatedPara.size(); i++) {
			temp = (ParamDesc) relatedPara.get(i);
			if (temp.isCascading()
					&& allPara.containsKey(temp.getPreviousLevel()
							.toUpperCase())
					&& !relatedPara.contains(allPara.get(temp
							.getPreviousLevel().toUpperCase()))) {
				relatedPara.add(allPara.get(temp.getPreviousLevel()
						.toUpperCase()));
			}
		}
	}
	
	private Hashtable removeValueControlParamDescs(Hashtable allPara,
			boolean bFirstLevel) {
		Hashtable paras = new Hashtable();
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

			// only get the first level related parameters
			if (!bFirstLevel && !param.isMultipleValue()) {
				Vector relatedPara = new Vector();
				ParamDesc.getFirstShowParamDescs(allPara, relatedPara, param,
						param.getStrValue());
				for (int j = 0; j < relatedPara.size(); j++) {
					ParamDesc p = (ParamDesc) relatedPara.get(j);
					paras.put(p.getName().toUpperCase(), p);
				}
			}
		}
		return paras;
	}
	
	private void getNestedParams(ParamDesc param, Vector allParams) {
		ParamDesc temp = null;
		Vector relatedPara = param.getReferedBy();
		if (relatedPara != null) {
			for (int i = 0; i < relatedPara.size(); i++) {
				temp = (ParamDesc) relatedPara.get(i);
				if (!allParams.contains(temp)) {
					allParams.add(temp);
				}
				if (temp.getReferedBy() != null) {
					// recursion
					getNestedParams(temp, allParams);
				}
			}

		}
	}
	
	private QueryParameterGraph buildQueryParameterGraph(Hashtable<String, ParamDesc> htParam) {
		String[] paramNames = new String[htParam.size()];
		int index = 0;
		for (Iterator it = htParam.keySet().iterator(); it.hasNext();) {
			paramNames[index++] = (String) it.next();
		}
		return new QueryParameterGraph(paramNames, htParam);
	}
	
	/**
	 * get all the parameters which are changed as the parameter for changing.
	 * 
	 * @param curParam
	 *            the parameter for changing.
	 * @return the changed parameters, or null if none were found
	 */
	protected ParamDesc[] getChangedReportParams(ParamDesc curParam) throws Exception {
		ParamDesc[] sortedParams = null;
		Vector relatedPara = new Vector();
		if (JRLog.isTrace(6))
			JRLog.trace(6,"getChangedReportParams(),curParam:"+curParam+",,,,"+curParam.isReferedBy());
		if (curParam.isReferedBy()) {
			Vector temp = curParam.getReferedBy();
			if (temp != null && !temp.isEmpty()) {
				relatedPara.addAll(temp);
				getNestedParams(curParam, relatedPara);
			}
			if (JRLog.isTrace(6))
				JRLog.trace(6,"getChangedReportParams(),sorted&related Params:"+relatedPara);

			if (relatedPara != null && !relatedPara.isEmpty()) {
				sortedParams = new ParamDesc[relatedPara.size()];
				for (int i = 0; i < relatedPara.size(); i++) {
					sortedParams[i] = (ParamDesc) paramBuff
							.get(((ParamDesc) relatedPara.get(i)).getName()
									.toUpperCase());
				}
				ParameterTools pt = ParameterTools.getInstance();
				sortedParams = pt.sort(sortedParams);
				for (int i = 0; i < sortedParams.length; i++) {
					sortedParams[i] = initParamRuntime(sortedParams[i]);
				}
			}
		}
		
		/*
		 * for JET QUERY RUNTIME
		 */

		QueryParameterGraph graph = buildQueryParameterGraph(paramBuff);
		String[] queryReferedByParams = graph
				.getReferencedByParams(curParam.getName().toUpperCase());
		if (queryReferedByParams != null) {
			if (JRLog.isTrace(6))
				JRLog.trace(6,"getChangedReportParams(),sorted&query Params:"+Tools.toString(queryReferedByParams));

			int index = 0;
			Vector<ParamDesc> temp = new Vector<ParamDesc>();
			for (int i = 0; i < queryReferedByParams.length; ++i) {
				ParamDesc pd = (ParamDesc) paramBuff.get(queryReferedByParams[i]);
				if (pd != null && relatedPara != null 
						&& !relatedPara.contains(pd) && !temp.contains(pd)){
					temp.add(pd);
				}
			}				
			ParamDesc pc[];
			if (sortedParams != null){
				index = sortedParams.length;
				pc = new ParamDesc[sortedParams.length + temp.size()];
				System.arraycopy(sortedParams, 0, pc, 0, sortedParams.length);
				sortedParams = pc;
			}
			else{
				sortedParams = new ParamDesc[temp.size()];
			}
			for (int i = 0; i < temp.size(); i++) {
				sortedParams[i + index] = initParamRuntime(temp.get(i));
			}
		}
		
		if (JRLog.isTrace(6))
			JRLog.trace(6, "getChangedReportParams(),return:" + Tools.toString(sortedParams) + ", curParams: " + curParams);
		return sortedParams;
	}
	
	@Override
	public ParamDesc[] paramValueChanged(String paramName, String[] paramValues) throws InvalidParameterException {
		ParamDesc curParam = null;
		if (JRLog.isTrace(6))
			JRLog.trace(6, "getChangedReportParams("
					+ paramName + "," + Tools.toString(paramValues));

		if (paramName == null || paramValues == null)
			return null;
		curParam = (ParamDesc) paramBuff.get(paramName.toUpperCase());
		if (curParam == null)
			return null;
		if (!curParam.isMultipleValue()) {
			if (JRLog.isTrace(6))
				JRLog.trace(6, "getChangedReportParams("
						+ paramName + "," + Tools.toString(paramValues)
						+ " Error: the parameter did not support multi-value");
			return null;
		}
		if (curParam.IsParameters()) {
			throw new InvalidParameterException("Void parameter type:PARAMETERS");
		}
		if (paramValues.length == 1 && curParam.isAllowAll()
				&& paramValues[0].equals("\u0007")) {
			curParam.setAllSelected(true);
		} else {
			curParam.setValue(paramValues, runenv.getLocale());
		}
		addReferedParameters(paramBuff, paramBuff);
		try {
			return getChangedReportParams(curParam);
		} catch (Exception e) {
			if (JRLog.isError(1))
				JRLog.error(1, e);
			return null;
		}
	}
	
	@Override
	public void clear() {
		curParams = null;
		paramBuff = null;
	}	

	@Override
	public String[] updateParams(){
		return null;
	}

}
