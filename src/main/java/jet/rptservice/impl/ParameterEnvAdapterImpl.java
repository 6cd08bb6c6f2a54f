/*
 * Parameter environment for a report set whose parameter definitions come from a ParameterAdapter.
 * The constructor stores the info, adapter and an optional report-set order list, then init fills
 * state inherited from ParameterEnvImpl (paramBuff, unv, runtimeEnv, ds, catalogKey,
 * vFinalOrderParamNames) plus a per-report list map. getReportParameters and
 * processParametersTypeParams pass their list through initParametersTypeParams and sortParams and
 * keep the result in curParams, so each call builds on the list left by the previous one. clear
 * drops the buffers and the adapter's memory.
 */
package jet.rptservice.impl;

import com.mirevo.util.JRLog;

import java.util.Arrays;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

import jet.formula.ParamDesc;
import jet.rptservice.api.ParameterEnvAdapter;
import jet.rptservice.api.exception.JRScheduleException;
import jet.rptservice.pub.ParameterAdapter;
import jet.util.ParameterValueDesc;

public class ParameterEnvAdapterImpl extends ParameterEnvImpl implements ParameterEnvAdapter {
	private String[] rpts;
	private ParameterAdapter adapter;
	/**
	 * Report name to the List of ParamDesc the adapter returned for that report; init recreates it
	 * and clear sets it to null.
	 */
	private Hashtable rptParamBuff;
	private ParameterEnvInfo info;
	private Vector<String> vReportsetOrderParamNames;
	
	public ParameterEnvAdapterImpl(ParameterEnvInfo info, ParameterAdapter adapter, Vector<String> vReportsetOrderParamNames) throws JRScheduleException{
		this.info = info;
		this.adapter = adapter;
		this.vReportsetOrderParamNames = vReportsetOrderParamNames;
		init();
	}
	protected void init() throws JRScheduleException{
		rptParamBuff = new Hashtable(); 
		paramBuff = new Hashtable<String, ParamDesc>();
		unv = info.getUnv();
		runtimeEnv = info.getRuntimeEnv();
		ds = info.getDs();
		catalogKey = info.getCatalogKey();
		// The info must be a ReportSetParameterEnvInfo, or this cast throws ClassCastException.
		rpts = ((ReportSetParameterEnvInfo) info).getRpts();
		
		if (JRLog.isTrace(6))
			JRLog.trace(6, this.getClass().getName() + "  reportset Params order: " + this.vReportsetOrderParamNames);
		
		// A non-empty report-set order wins; otherwise the catalog order from the universe is
		// used, and if that is null vFinalOrderParamNames keeps whatever value it already had.
		if( (vReportsetOrderParamNames == null) || (vReportsetOrderParamNames.size()==0) ){
    		String[] catparamsOrder = unv.getOrderedParameterNames();
    		if( catparamsOrder != null ){
    			vFinalOrderParamNames = new Vector<String>(Arrays.asList(catparamsOrder));
		    	 
				if (JRLog.isTrace(6))
					JRLog.trace(6, "ParameterEnvAdapter catalog Params order: " + vFinalOrderParamNames);
    		}
		}else{
    		vFinalOrderParamNames = vReportsetOrderParamNames;
    		
			if (JRLog.isTrace(6))
				JRLog.trace(6, "ParameterEnvAdapter reporset Params order: " + vFinalOrderParamNames);
    	 }
		 
		for(int i=0; i< rpts.length; i++){
			List<ParamDesc> params= adapter.getReportParameters(new String[]{rpts[i]});
			if( params != null){
				rptParamBuff.put(rpts[i],params); 
				for(int j=0; j< params.size(); j++){
					ParamDesc pa = params.get(j);
					
					// Keys are upper-cased, so a name found in several reports keeps the entry
					// from the last report read; "Year" in the first report and "YEAR" in the
					// second leave only the second.
					paramBuff.put(pa.getName().toUpperCase(),pa);
				}
			}
		}
		if (JRLog.isTrace(6))
			JRLog.trace(6, "ParameterEnvAdapterImpl.init():paramBuff=" + paramBuff + ",rptParamBuff =" +rptParamBuff);
	}
	
	public Hashtable getAllParameters() throws JRScheduleException {
		return getAllParameters(false);
	}

	/**
	 * With true, init rebuilds paramBuff and rptParamBuff from scratch, so entries that
	 * getReportParameters merged in earlier are dropped.
	 */
	public Hashtable getAllParameters(boolean refreshParamEnv)
			throws JRScheduleException {
		if(refreshParamEnv)
			init();
		return paramBuff;
	}

	public List<ParamDesc> getReportParameters(String[] rpts)
			throws JRScheduleException {
		Vector<ParamDesc> rptPas = new Vector<ParamDesc>();

		// A null array returns an empty vector and leaves curParams and paramBuff unchanged.
		if (rpts != null) {
			List temp=adapter.getReportParameters(rpts);
			if(temp != null){
				rptPas.addAll(temp);
			}
			// Type handling runs with no parameter name or value, then the list is ordered by
			// vFinalOrderParamNames.
			rptPas = sortParams(initParametersTypeParams(rptPas, null, null),vFinalOrderParamNames);
			curParams = rptPas;

			ParamDesc pa = null;
			for (int i = 0; i < curParams.size(); i++) {
				pa = (ParamDesc) curParams.get(i);
				// Merges into paramBuff under the upper-cased name, replacing any entry init
				// stored for the same name.
				paramBuff.put(pa.getName().toUpperCase(), pa);
			}
		}

		if (JRLog.isTrace(6))
			JRLog.trace(6, "ParameterEnvAdapterImpl.getReportParameters():params="
					+ rptPas);
		return rptPas;
	}

	public boolean hasBindColumnParam() {
		boolean ret=false;

		// Without report names the adapter is not asked and the result is false.
		if (rpts != null) {
			ret = adapter.hasBindColumnParam();
		}

		if (JRLog.isTrace(6))
			JRLog
					.trace(6,
							"ParameterEnvAdapterImpl.hasBindColumnParam():"
									+ ret);
		return ret;
	}
	
	/**
	 * Init paramName and its value in parametersHashtable
	 */
	protected ParamDesc[] processParametersTypeParams(String paramName,
			ParameterValueDesc paramValue) {
		
		// Starts from curParams as left by getReportParameters or an earlier call here, and the
		// sorted result replaces it.
		Vector temp=initParametersTypeParams(curParams,paramName,paramValue);
		temp = sortParams(temp,vFinalOrderParamNames);
		
		curParams=temp;
		if (JRLog.isTrace(6))
			JRLog.trace(6, "ParameterEnvAdapterImpl.processParametersTypeParams():" + temp);
		return (ParamDesc[])temp.toArray(new ParamDesc[0]);
	}
	public void clear(){
		if (JRLog.isTrace(6))
			  JRLog.trace(6, "ParameterEnvAdapterImpl.clear():");
		
		// Superclass state is cleared first, then the adapter's memory, then this class's
		// per-report map.
		super.clear();
		adapter.clearMem();
		rptParamBuff.clear();
		rptParamBuff=null;
	}

}
