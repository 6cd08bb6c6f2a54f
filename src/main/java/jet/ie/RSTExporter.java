package jet.ie;

import java.util.Map;

import jet.JRStopEngineException;
import jet.datastream.Communicator;
import jet.util.JFieldValueNLSManager;

/**
 * Saves a report result into a result (RST) file.
 */
public interface RSTExporter {

	public void setFileName(String rstFileName);

	public void setReportInfos(Map mapInfo);

	public void setReportAttachInfos(Map attachInfo);

	public void setCatalogPath(String cPath);

	public void zipRST( boolean isZipRst );

	public void clear();

	/** The result of the report's view to save. */
	public void setCommunicators(String reportName, String viewName, Communicator communicator) throws VersionException;

	/** The NLS manager of the report's view, for the values of its fields. */
	public void setNLSManager(String reportName, String viewName, JFieldValueNLSManager nlsManager);

	/** Writes the result file. */
	public void saveRSTFile() throws VersionException, JRStopEngineException;

}
