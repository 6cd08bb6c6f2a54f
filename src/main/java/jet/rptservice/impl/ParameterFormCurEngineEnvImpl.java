/*
 * Builds the parameter set for a report set from parameters given to the engine and parameters
 * defined by report queries, then imports values and orders them. The constructor stores its
 * inputs and calls init, which reads database names and runs initParamBuff. That method merges
 * both lists into paramBuff by upper-cased name and localizes prompts. It then calls
 * importParamValues, which orders the names into vOrderParamNames, may pull values from an
 * ImportParamValues class named by the report set, and prepares parameters whose beColumn is 4.
 * Finally curParams is typed and sorted.
 */
package jet.rptservice.impl;

import com.mirevo.api.objectmanager.CatalogKey;
import com.mirevo.util.JRLog;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import jet.dataservice.api.JDataService;
import jet.exception.InvalidParameterException;
import jet.formula.ParamDesc;
import jet.reportLogic.objectLogic.ObjectLogicFactory;
import jet.reportset.JetRptReportSet;
import jet.rptservice.api.RuntimeEnv;
import jet.rptservice.api.exception.JRScheduleException;
import jet.rptservice.util.ParameterSortor;
import jet.rptservice.util.Tools;
import jet.universe.JetUUniverse;
import jet.util.ImportParamValues;

public class ParameterFormCurEngineEnvImpl extends ParameterFormEnvImpl {
	
	//Parameter name list define in formula
	private Vector<String> formParams;
	
	//ParameterName list define in query parameter
	private Vector<ParamDesc> engParams;
	
	//ParameterName list define in ReportEngine setparameter's value 
	private Vector<ParamDesc> setEngineparams;
	
	/**
	 * Upper-cased paramBuff keys in ParameterSortor order; cleared and refilled by each
	 * initSortParameters call.
	 */
	Vector vOrderParamNames;
	
	public ParameterFormCurEngineEnvImpl(JetUUniverse unv,
										  JetRptReportSet rptset,
										  RuntimeEnv runenv,
										  Vector<String> formParams,
										  Vector<ParamDesc> engParams,
										  Vector<ParamDesc> setEngineparams,
										  JDataService ds,
										  CatalogKey catalogKey) {
		this.unv =unv;
		this.rptset = rptset;
		this.runenv = runenv;
		this.formParams = formParams;
		this.engParams = engParams;
		this.setEngineparams = setEngineparams;
		this.catalogKey = catalogKey;
		this.ds = ds;
		init();
	}
	/**
	 * vOrderParamNames is made whether or not unv is set, since initSortParameters clears it.
	 * Failures in initParamBuff are only logged, so construction still succeeds.
	 */
	void init(){
		if (unv != null) {
			// Without a universe, dbs is left as it was.
			dbs = unv.getAllDatabaseNames();
		}
		vOrderParamNames=new Vector();	
		try {
			initParamBuff();
		} catch (JRScheduleException e) {
			if (JRLog.isError(1))
				JRLog.error(1, e);
		}
	}
	/**
	 * 1.ParamBuf return all parameters define in jrd and catalog 
	 * @throws JRScheduleException
	 */
	protected void initParamBuff() throws JRScheduleException {
		// An existing buffer is cleared and reused rather than replaced.
		if (paramBuff == null)
			paramBuff = new Hashtable();
		else
			paramBuff.clear();

		if (formParams == null)
			formParams = new Vector<String>();
		if (engParams == null)
			engParams = new Vector<ParamDesc>();
		if (setEngineparams == null)
			setEngineparams = new Vector<ParamDesc>();

		ParamDesc param = null;
		String paramName = null;		
		
		Vector catParams = new Vector();
		curParams = new Vector<ParamDesc>();
		
		//just copy parameter info 
		for (int i = 0; i < setEngineparams.size(); i++) {
			// Engine-set parameters are taken first and unconditionally; a repeated name replaces
			// the paramBuff entry, but both copies stay in curParams.
			param = setEngineparams.get(i);
			paramBuff.put(param.getName().toUpperCase(), param);
			curParams.add(param);
			if (JRLog.isTrace(6)) {
				JRLog.trace(6,
						"ParameterFormEnv.initPramBuff(), get param form setEngine: "
								+ param);
			}
		}
		
//	    just copy parameter info 
		for (int i = 0; i < engParams.size(); i++) {
			param = engParams.get(i);
			// A query parameter is added only when no engine-set parameter has the same
			// upper-cased name, so engine-set definitions win: "P1" set on the engine hides query
			// parameter "p1".
			if (paramBuff.get(param.getName().toUpperCase()) == null) {
				curParams.add(param);
				paramBuff.put(param.getName().toUpperCase(), param);

				if (JRLog.isTrace(6)) {
					JRLog.trace(6,
							"ParameterFormEnv.initPramBuff(), get param form reportEngine: "
									+ param);
				}
			}
		}
		
		//do localization should be done here.
		if (runenv.getNLSParam() != null) {
			// runenv must not be null here; localization runs on the paramBuff entries, with a new
			// empty Hashtable as the third argument.
			ObjectLogicFactory.getNLSLogic().doParameterPromptNLS(runenv.getNLSParam(), paramBuff, new Hashtable());
		}
		
		// These are the upper-cased keys that importValues and initParamValue use for lookups.
		catParams.addAll(paramBuff.keySet());
		importParamValues(catParams);

		// Before sorting, curParams is in insertion order: engine-set parameters first, then query
		// parameters.
		curParams = sortParams(initParametersTypeParams(curParams, null, null));

		if (JRLog.isTrace(6)) {
			JRLog.trace(6, "End of ParameterEnv.initPramBuff(), all param: "
					+ paramBuff + ", curParams=" + curParams);
		}
	}
	private boolean importParamValues(Vector catParams)
			throws JRScheduleException {

		if (JRLog.isTrace(6)) {
			JRLog.trace(6,
					"ParameterEnv.importParamValues()..., catParams: "
							+ catParams);
		}

		int size = catParams.size();
		String[] paramNames = new String[size];
		catParams.copyInto(paramNames);
		// Names are ordered into vOrderParamNames before any values are imported.
		initSortParameters();
		
		// Values are imported only when the report set's automatic parameter list flag is false;
		// each of the four exceptions is rethrown as JRScheduleException code 220014.
		if (!rptset.paraListAuto.get()) {
			if (JRLog.isTrace(6))
				JRLog.trace(6, "import values from user interface importParamValues.");

			try {
				importValues(rptset.importParamValues.get(), paramNames);
			} catch (InvalidParameterException e) {
				throw new JRScheduleException(220014, 
						 e);
			} catch (ClassNotFoundException e) {
				throw new JRScheduleException(220014, 
						 e);
			} catch (InstantiationException e) {
				throw new JRScheduleException(220014, 
						 e);
			} catch (IllegalAccessException e) {
				throw new JRScheduleException(220014, 
						 e);
			}
		}
		 

		// Runs whether or not values were imported.
		initParamValue(catParams);
		if (JRLog.isTrace(6)) {
			JRLog.trace(6, "End of ParameterEnv.importParamValues(), all param: "
							+ paramBuff);
		}

		return true;

	}
	private void initParamValue(Vector catParams) {
		for (int i = 0; i < catParams.size(); i++) {
			ParamDesc param = (ParamDesc) paramBuff.get(catParams.elementAt(i));
			if (param != null) {

				if (JRLog.isTrace(6)) {
					JRLog.trace(6,
							"for parameter + " + param.getName());
				}

				// Only parameters whose beColumn is 4, traced as PSEUDO, get runtime
				// initialization.
				if (param.getBeColumn() == 4) {
					JRLog.trace(6,"PSEUDO");
					initParamRuntime(param);
				}

			}
		}
		if (JRLog.isTrace(6)) {

			JRLog.trace(6,
					"End of ParameterEnv.initParamValue().");
		}

	}
	

	private void importValues(String clazz, String[] paramsName)
			throws InvalidParameterException,
			ClassNotFoundException, InstantiationException,
			IllegalAccessException {
		if (JRLog.isTrace(6))
			JRLog.trace(6, "ParameterEnv.importValues()..., clazz: " + clazz
					+ " paramName: " + Tools.toString(paramsName));
		// A null or empty class name, or no parameter names, returns without loading any class.
		if (clazz == null || clazz.length() == 0 || paramsName == null
				|| paramsName.length <= 0) {
			if (JRLog.isTrace(6))
				JRLog.trace(6, "End of ParameterEnv.importValues().");
			return;
		}
		
		// The named class needs an accessible no-argument constructor and must implement
		// ImportParamValues; a wrong type throws ClassCastException, which is not converted here.
		ImportParamValues promptValues = (ImportParamValues) Class.forName(
				clazz).newInstance();
		Hashtable values = promptValues.promptValues(paramsName);
		if (JRLog.isTrace(6))
			JRLog.trace(6, "get values: " + values);
		if (values != null) {
			for (Enumeration e = values.keys(); e.hasMoreElements();) {
				String name = (String) e.nextElement();
				Vector v = (Vector) values.get(name);
				// Keys of the returned table are looked up as given, so they must match the
				// upper-cased names passed to promptValues.
				ParamDesc desc = (ParamDesc) paramBuff.get(name);

				// formula and current date parameters keep their own values
				if (desc.getBeColumn() == 5 || desc.isUseCurrentDate() || desc.isUseCurrentDateWhenBlank()) {
					continue;
				}

				boolean empty = v.isEmpty();
				boolean isColumn = desc.isColumn();
				// Equivalent to !isColumn || !empty: a column parameter given an empty vector
				// keeps its values, while any other parameter is set even to an empty list.
				if (!isColumn || (isColumn && !empty)) { 
					if (desc.getBeColumn() == 4 && !empty) { // pseudo
						try {
							Vector v2 = null;
							// For beColumn 4 the vector holds a value list and an optional display
							// list; the display list is used only when its size matches. With 3
							// values and 2 display strings, the values are shown. A bad element
							// type is logged and skipped.
							Vector v1 = (Vector)v.elementAt(0);
							if (v.size() > 1) {
								v2 = (Vector)v.elementAt(1);
							}							
														
							desc.setValues(v1, null);
							desc.setShowValues((v2 != null && v1.size() == v2.size()) ? v2 : v1);
						} catch (java.lang.ClassCastException ce) {
							if (JRLog.isError(2))
								JRLog.error(2, ce);
						}
					} else {
						desc.setValues(v, null);
						// After values are set, beColumn 1 is changed to 3.
						if (desc.getBeColumn() == 1)
							desc.setBeColumn(3);
					}
				}
				// Any non-empty import selects index 0 as default, subject to setDefaultIndex's
				// rule.
				if (!empty)
					setDefaultIndex(desc, 0);
			}
		}
		if (JRLog.isTrace(6))
			JRLog.trace(6, "End of ParameterEnv.importValues().");
	}
	private void setDefaultIndex(ParamDesc pd, int indx) {
		// The index is left alone only for a multiple-value parameter that has all values
		// selected.
		if (!pd.isMultipleValue() || !pd.isAllSelected()) {
			pd.setDefaultIndex(indx);
		}
	}
	private void initSortParameters() {

		// Clearing first stops repeated runs from adding duplicates; an empty or null paramBuff
		// leaves the list empty.
		vOrderParamNames.clear();
		Object[] kArray = null;
		if (paramBuff != null && !paramBuff.isEmpty()) {
			kArray = paramBuff.keySet().toArray();
			String[] paramNames = new String[kArray.length];
			for (int i = 0; i < kArray.length; i++) {
				paramNames[i] = (String) kArray[i];
			}
			// ParameterSortor receives the names and the buffer, and its result replaces the array
			// before copying into vOrderParamNames.
			paramNames = (new ParameterSortor(paramNames, paramBuff)).sort();
			for (int i = 0; i < paramNames.length; i++) {
				vOrderParamNames.addElement(paramNames[i]);
			}
			if (JRLog.isTrace(6))
				JRLog.trace(6, "ParameterEnv.sortParameters(), result: "
								+ Tools.toString(vOrderParamNames));

		}
	}
	

}
