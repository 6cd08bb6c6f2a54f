/*
 * Picks a parameter form environment implementation from the kind of arguments given and passes
 * them straight to its constructor. Any validation and any JRScheduleException come from that
 * constructor. With form and engine parameter vectors it returns a ParameterFormCurEngineEnvImpl
 * typed only as ParameterFormEnv. With just a report set it returns a
 * ParameterFormReportSetEnvImpl. From RSD info or an RSD bursting provider it returns a
 * ParameterFormRSDEnvImpl, addressed by report-set index, report name, form name and parameter
 * names.
 */
package jet.rptservice.api;

import com.mirevo.api.objectmanager.CatalogKey;

import java.util.Vector;

import jet.dataservice.api.JDataService;
import jet.formula.ParamDesc;
import jet.reportset.JetRptReportSet;
import jet.rptservice.api.exception.JRScheduleException;
import jet.rptservice.impl.ParameterFormCurEngineEnvImpl;
import jet.rptservice.impl.ParameterFormEnvImpl;
import jet.rptservice.impl.ParameterFormRSDEnvImpl;
import jet.rptservice.impl.ParameterFormReportSetEnvImpl;
import jet.rptservice.pub.RSDInfo;
import jet.universe.JetUUniverse;

public class ParameterFormEnvFactory {
	public static ParameterFormEnv createParameterFormEnv(JetUUniverse unv, JetRptReportSet rptset,
	        RuntimeEnv runenv, Vector<String> formParams, Vector<ParamDesc> engParams,
	        Vector<ParamDesc> setEngineparams, JDataService ds, CatalogKey catalogKey)
	        throws JRScheduleException {
		return new ParameterFormCurEngineEnvImpl(unv, rptset, runenv, formParams, engParams,
		        setEngineparams, ds, catalogKey);
	}

	public static ParameterFormEnvImpl createParameterFormEnv(JetUUniverse unv,
	        JetRptReportSet rptset, RuntimeEnv runenv, JDataService ds, CatalogKey catalogKey)
	        throws JRScheduleException {
		return new ParameterFormReportSetEnvImpl(unv, rptset, runenv, ds, catalogKey);
	}

	/**
	 * This overload and the next build the same implementation and differ only in where the RSD
	 * data comes from.
	 */
	public static ParameterFormEnvImpl createParameterFormEnv(RSDInfo rsdInfo, int rptsetIndex,
	        String reportName, String formName, Vector paramNames, RuntimeEnv runenv,
	        JDataService ds, CatalogKey catalogKey) throws JRScheduleException {
		return new ParameterFormRSDEnvImpl(rsdInfo, rptsetIndex, reportName, formName, paramNames,
		        runenv, ds, catalogKey);
	}

	public static ParameterFormEnvImpl createParameterFormEnv(RSDBurstingProvidor rsdProv,
	        int rptsetIndex, String reportName, String formName, Vector paramNames,
	        RuntimeEnv runenv, JDataService ds, CatalogKey catalogKey) throws JRScheduleException {
		return new ParameterFormRSDEnvImpl(rsdProv, rptsetIndex, reportName, formName, paramNames,
		        runenv, ds, catalogKey);
	}
}
