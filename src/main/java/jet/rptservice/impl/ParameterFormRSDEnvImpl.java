/*
 * Builds the parameter environment for one parameter form of one report in a report set, filling
 * it with parameter values stored in an RSD. Each constructor records the universe, report set and
 * context, then calls init, which reads every named parameter's values into rsdParams, from the
 * RSDInfo or, when isPls is set, from the bursting provider. initParamBuff then rebuilds paramBuff
 * from the same names, applies NLS prompts, copies the stored values onto matching descriptors and
 * sorts curParams. A JRScheduleException from initParamBuff and failures while setting values are
 * logged, not thrown, so construction still completes.
 */
package jet.rptservice.impl;

import com.mirevo.api.objectmanager.CatalogKey;
import com.mirevo.util.JRLog;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import jet.dataservice.api.JDataService;
import jet.formula.ParamDesc;
import jet.reportLogic.objectLogic.ObjectLogicFactory;
import jet.rptservice.api.ParameterFormEnv;
import jet.rptservice.api.RSDBurstingProvidor;
import jet.rptservice.api.RuntimeEnv;
import jet.rptservice.api.exception.JRScheduleException;
import jet.rptservice.pub.RSDInfo;
import jet.rptservice.util.Tools;

/*This Class creates the parameter environment for the parameterform,
taking the parameter values from an RSD.
*/
public class ParameterFormRSDEnvImpl extends ParameterFormEnvImpl implements ParameterFormEnv {
	private String reportName;
	private String formName;
	/**
	 * The order of these names drives both the RSD lookup in init and the descriptor build in
	 * initParamBuff.
	 */
	private Vector	paramNames;
	/**
	 * Maps upper-case parameter name to its String[] of RSD values; a name with no stored value
	 * has no entry.
	 */
	private Hashtable rsdParams;
	private RSDInfo rsdInfo;
	private RSDBurstingProvidor rsdProv;
	private int rptsetIndex;
	/**
	 * Set only by the bursting-provider constructor; getValuesFromRSD uses it to choose the value
	 * source.
	 */
	private boolean isPls;


	public ParameterFormRSDEnvImpl(RSDInfo rsdInfo, int rptsetIndex, String reportName, String formName, Vector paramNames, RuntimeEnv runenv, JDataService ds, CatalogKey catalogKey) throws JRScheduleException{
        // Fails before any field is assigned, so no half-built environment is left when rsdInfo is
        // null.
        if ( rsdInfo == null) throw new JRScheduleException();

		this.rsdInfo = rsdInfo;
		unv = rsdInfo.getUniverse();
		rptset = rsdInfo.getRptSet(rptsetIndex);
		this.runenv = runenv;
		this.catalogKey = catalogKey;
		this.reportName = reportName;
		this.formName = formName;
		this.paramNames = paramNames;
		this.ds = ds;
		this.rptsetIndex = rptsetIndex;
		init();
	}


	public ParameterFormRSDEnvImpl(RSDBurstingProvidor rsdProv, int rptsetIndex, String reportName, String formName, Vector paramNames, RuntimeEnv runenv, JDataService ds, CatalogKey catalogKey) throws JRScheduleException{
		// Null provider is rejected before isPls or any other field is set.
		if (rsdProv == null) throw new JRScheduleException();

		isPls = true;
		this.rsdProv = rsdProv;
		unv = rsdProv.getCatalogProvidor().getCatalog();
		rptset = rsdProv.getReportSetEnv(rptsetIndex).getRptSetProvidor().getReportSet();
		this.runenv = runenv;
		this.catalogKey = catalogKey;
		this.reportName = reportName;
		this.formName = formName;
		this.paramNames = paramNames;
		this.ds = ds;
		this.rptsetIndex = rptsetIndex;
		init();

	}

	/**
	 * Must run after unv, rptset, paramNames and the other fields are assigned, since every step
	 * below reads them.
	 */
	void init(){
		if (unv != null)
			dbs = unv.getAllDatabaseNames();

		rsdParams = new Hashtable();
		String pname = null;
		String[] values = null;
		for (int i=0; i < paramNames.size(); i++){
			pname = (String)paramNames.get(i);
			values = getValuesFromRSD(pname);
			// Upper-casing the key lets initParamValues look the name up directly in paramBuff,
			// which initParamBuff also queries by upper-case name.
			if (values != null)
				rsdParams.put(pname.toUpperCase(), values);

			if (JRLog.isTrace(6))
				JRLog.trace(6, "ParameterEnv.init(), get param value from rsd, param ="+ pname + ", values ="+Tools.toString(values));
		}

		// A failure here is only logged, so the object may exist with a partly built paramBuff.
		try{
			initParamBuff();
		}
		catch(JRScheduleException e){
			if (JRLog.isError(1))
				JRLog.error(1, e);
		}
	}

	/**
	 * Both sources are queried with the same report, form and parameter name under this report set
	 * index; a null result means the RSD stores no value.
	 */
	private String[] getValuesFromRSD(String paramName){
		String[] values = null;
			if (isPls)
				values = rsdProv.getReportSetEnv(rptsetIndex).getParameterFormValue(reportName, formName, paramName);
			else
				values = rsdInfo.getParameterFormValue(rptsetIndex, reportName, formName, paramName);

		return values;
	}

	/**
	 * Clearing an existing buffer makes a repeated call start from an empty set rather than
	 * merging with earlier descriptors.
	 */
	protected void initParamBuff() throws JRScheduleException
	{
		if ( paramBuff == null ) {
			paramBuff = new Hashtable() ;
		}
		else {
			paramBuff.clear() ;
		}
		ParamDesc param = null;
		String paramName = null;
		Vector	catParams = new Vector();
		curParams = new Vector();

		for (int i=0; i < paramNames.size(); i++){
			paramName = (String)paramNames.get(i);
			//will check cat parameters, which have the priority
			param = (ParamDesc)paramBuff.get(paramName.toUpperCase());
			if (param == null)
				param = genParam(paramName);

			if (param != null)
				putParameter(paramBuff, param, catParams); //put the cat parameter outside
		}

		//NLS
		RuntimeEnv	rtEnv = runenv;
		if(rtEnv.getNLSParam() != null)
			ObjectLogicFactory.getNLSLogic().doParameterPromptNLS(rtEnv.getNLSParam(), paramBuff, new Hashtable());

		// Values are assigned only after every descriptor is in paramBuff and NLS prompts are
		// applied, and before sorting, so the sorted list holds descriptors that already carry RSD
		// values.
		initParamValues();
		curParams = sortParams(initParametersTypeParams(curParams, null, null));
		if (JRLog.isTrace(6))
			JRLog.trace(6, "End of ParameterEnv.initPramBuff(), all param: " + paramBuff +", curParams="+curParams);
	}

	/**
	 * Always returns true; per-parameter failures are logged and skipped rather than reported.
	 */
	private boolean initParamValues() throws JRScheduleException {

		if (JRLog.isTrace(6))
			JRLog.trace(6, "ParameterEnv.importParamValues()..., curParams: " + curParams);

		String paramName = null;
		Enumeration e = rsdParams.keys();
		ParamDesc pd = null;
		while(e.hasMoreElements())
		{
			paramName = (String)e.nextElement();
			pd = (ParamDesc)paramBuff.get(paramName);
			// An RSD value whose name has no descriptor in paramBuff, for example because genParam
			// returned null, is ignored.
			if ( pd != null ) {
				if (pd.isMultipleValue()) {
					try{
						pd.setValue((String[])rsdParams.get(paramName), runenv.getLocale());
					}
					catch (Exception ep) {
						if (JRLog.isError(1))
							JRLog.error(1, ep);
					}
				}
				else {
					try{
						// A single-valued parameter takes only the first stored value, so
						// {"A","B"} sets "A"; an empty array throws here and is caught and logged,
						// leaving the value unset.
						pd.setValue(((String[])rsdParams.get(paramName))[0], runenv.getLocale());
					}
					catch (Exception ep) {
						if (JRLog.isError(1) )
							JRLog.error(1, ep);
					}
				}
			}
		}

		// Runs after all values are set, so runtime initialisation of pseudo parameters sees the
		// RSD values.
		initParam(curParams);


		if (JRLog.isTrace(6))
			JRLog.trace(6, "End of ParameterEnv.initParamValues(), all param: " + paramBuff);

		return true;

	}
	//need to pay attention to the cat parameters
	private void initParam(Vector catParams){
		for (int i = 0; i < catParams.size(); i++)
		{
			// Each element of the vector is used directly as the paramBuff key.
			ParamDesc param = (ParamDesc)paramBuff.get(catParams.elementAt(i));
			if (param != null)
			{
				if (JRLog.isTrace(6))JRLog.trace(6, "for parameter + " + param.getName());
				// 4 marks a pseudo parameter
				if (param.getBeColumn() == 4) {
					JRLog.trace(6, "PSEUDO");
					initParamRuntime(param);
				}
			}
		}

		if (JRLog.isTrace(6))
			JRLog.trace(6, "End of ParameterEnv.initParamValue().");
	}


}
