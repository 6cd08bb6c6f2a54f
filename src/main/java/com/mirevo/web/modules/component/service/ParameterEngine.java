package com.mirevo.web.modules.component.service;

import com.mirevo.web.WRException;
import com.mirevo.web.beans.KVMapDef;
import com.mirevo.web.beans.ParameterInfo;
import com.mirevo.web.beans.ReportParameter;

import java.util.Collection;
import java.util.Map;

import jet.formula.ParamDesc;
import jet.rptservice.impl.ReportSetParameterEnvInfo;

/**
 * Parameter operations for one component: listing report set and report parameters and their
 * descriptors, applying new values, initializing, running the interactive step, and updating or
 * closing the engine. Failures are reported as WRException.
 */
public interface ParameterEngine {
	/**
	 * Does this component contain parameters?
	 * 
	 * @return boolean whether component contain parameters
	 */
	boolean hasParameters();

	/**
	 * Returns the collection of ReportParameter(ReportSet parameters).
	 * 
	 * @return Collection the collection of ReportParameter
	 * @throws WRException
	 */
	Collection<ReportParameter> getReportSetParameters() throws WRException;

	/**
	 * Returns the collection of ReportParameter.
	 * 
	 * @param reportName
	 *            the report name
	 * 
	 * @return Collection the collection of ReportParameter
	 * @throws WRException
	 */
	Collection<ReportParameter> getReportParameters(String reportName)
			throws WRException;

	/**
	 * Returns the collection of ReportParameter by setting parameter with
	 * values.
	 * 
	 * @param paramName
	 *            the parameter name
	 * @param paramValues
	 *            the new parameter values
	 * 
	 * @return Collection the collection of ReportParameter
	 * 
	 * @throws WRException
	 */
	Collection<ReportParameter> setParameterValue(String paramName,
			String[] paramValues) throws WRException;

	/**
	 * Returns the all parameters' ParamDesc.
	 * 
	 * @return Map
	 */
	Map<String, ParamDesc> getAllParamDescs() throws WRException;

	/**
	 * Returns the all parameters' ParamDesc without filtering.
	 * 
	 * @return Map
	 */
	Map<String, ParamDesc> getAllParamDescsNoFilter() throws WRException;

	/**
	 * Returns collections of ParamDesc.
	 * 
	 * @return Map
	 * @throws WRException
	 */
	Map<String, Collection<ParamDesc>> getAllParamDescsEx()
			throws WRException;

	/**
	 * 
	 * to return collection of parameter infos of report.
	 * 
	 * @param reportName
	 *            the name of report
	 * 
	 * @return Collection collection of ParameterInfo
	 * 
	 * @throws WRException
	 */
	Collection<ParameterInfo> getReportParamInfos(String reportName)
			throws WRException;

	/**
	 * initializes report parameters.
	 * 
	 * @param param
	 *            the parameter list
	 * 
	 * @return Map
	 * 
	 * @throws WRException
	 */
	Map<String, Object> initParameters(KVMapDef param)
			throws WRException;

	/**
	 * launch interactive.
	 * 
	 * @param option
	 *            the parameter list
	 * 
	 * @return String[]
	 * @throws WRException
	 */
	String[] interactive(KVMapDef option) throws WRException;

	/**
	 * updates engine.
	 */
	void updateEngine();
	
	/**
	 * updates engine with report set parameter engine.
	 */
	void updateEngine(ReportSetParameterEnvInfo reportSetParamEnvInfo);

	/**
	 * closes engine.
	 */
	void closeEngine();
}
