/*
 * Adds report-set parameter access to ParameterEnv: initParameters takes report names, two getters
 * return Hashtables, and two update forms, one with extra info, return a boolean; all may throw
 * JRScheduleException.
 */
package jet.rptservice.api;

import jet.rptservice.impl.ReportSetParameterEnvInfo;

import java.util.Hashtable;
import jet.rptservice.api.exception.JRScheduleException;

/**
 * The parameters of a running report set.
 */
public interface ReportSetParameterEnv extends ParameterEnv {

	public Hashtable getReportParameters() throws JRScheduleException;

	public void initParameters(String[] rpts) throws JRScheduleException;

	public Hashtable getParameters() throws JRScheduleException;

	public boolean update() throws JRScheduleException;

	public boolean update(ReportSetParameterEnvInfo extraInfo) throws JRScheduleException;
}
