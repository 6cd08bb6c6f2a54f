/*
 * Contract for starting tasks and report runs and for exporting their finished results. The run
 * and export calls other than runTestReport take a userID and a Properties set, and they report
 * failure as RptServerException. The report calls also name a catalog and a report.
 */
package jet.server.intf.jrs;

import java.util.Properties;
import jet.server.api.ExportedFileList;
import jet.server.api.RptServerException;
import jet.server.api.TooManyReportsException;
import jet.server.api.exception.TaskCancellationException;
import jet.server.jrserver.JRRunReportTimeoutException;

public interface TaskManager {

	String runTask(String userID, Properties newProp) throws RptServerException;

	String runReport(String userID, String catalog, String report, Properties newProp) throws TooManyReportsException, RptServerException;

	/**
	 * Takes the same inputs as runReport plus a long timeouts value. Besides runReport's
	 * exceptions, it declares JRRunReportTimeoutException and TaskCancellationException, which a
	 * caller must handle as well.
	 */
	String runReportWithTimeouts(String userID, String catalog, String report, Properties newProp, long timeouts) throws TooManyReportsException, RptServerException, JRRunReportTimeoutException, TaskCancellationException;

	long runTestReport(Properties ht) throws RptServerException;

	String runReportNotWaitResult(String userID, String catalog, String report, Properties newProp) throws TooManyReportsException, RptServerException;

	boolean isTempResultReady(String tempResultName);

	/**
	 * Declares InterruptedException, so a caller on a thread that may be interrupted has to handle
	 * it.
	 */
	String waitTempResultReady(String tempResultName) throws InterruptedException;

	String exportResultToOneFormat(String userID, String resultFileName, Properties newProp) throws RptServerException;

	ExportedFileList exportResult(String userID, String resultFileName, Properties newProp) throws RptServerException;
}
