package jet.server.intf.jrs;

import java.util.Properties;
import jet.server.api.ExportedFileList;

public interface TaskManager {

	String runTask(String userID, Properties newProp);

	String runReport(String userID, String catalog, String report, Properties newProp);

	String runReportWithTimeouts(String userID, String catalog, String report, Properties newProp, long timeouts);

	long runTestReport(Properties ht);

	String runReportNotWaitResult(String userID, String catalog, String report, Properties newProp);

	boolean isTempResultReady(String tempResultName);

	String waitTempResultReady(String tempResultName);

	String exportResultToOneFormat(String userID, String resultFileName, Properties newProp);

	ExportedFileList exportResult(String userID, String resultFileName, Properties newProp);
}
