/*
 * Declares what a report set engine offers: set it up for a list of reports or for one bursting
 * report, get a ReportEngineAPI handle for a report, save the set's RST, RSD and PLS results, and
 * free it.
 */
package jet.bean;

import jet.JRStopEngineException;
import jet.dataengine.api.DataBlock;
import jet.exception.EngingPreinitException;
import jet.rptservice.api.exception.JRScheduleException;

/**
 * Runs the reports of a report set and saves the set's results (RST, RSD, PLS).
 */
public interface ReportSetEngineAPI {
	public void initReportSetEngine(String[] rptNames, String[] rstFilenames,
			boolean[] isZip, String[] rsdFilenames, boolean[] isZipRsdResult,
			String PLSFilename, boolean isZipPLSFile) throws EngingPreinitException, JRScheduleException;

	/**
	 * Takes one bursting report name plus schema names and shared data blocks, instead of a list
	 * of report names, and can also throw JRStopEngineException.
	 */
	public void initBurstingReportSetEngine(String burstingRptName, String[] rstFilenames, boolean[] isZip,
			String[] rsdFilenames, boolean[] isZipRsdResult, String[] schemaNames, DataBlock[] sharedDataBlocks,
			boolean isBurstingFunction) throws EngingPreinitException, JRScheduleException, JRStopEngineException;

	public boolean savePLSReportsetResult();

	public ReportEngineAPI getBurstingReportEngineAPI() throws JRScheduleException;

	public ReportEngineAPI getReportEngineAPI(String rptName) throws JRScheduleException;

	public boolean saveRST() throws Exception;

	public boolean saveRSD() throws Exception;

	public void free();
}
