/*
 * Result record extending ResourceInfo. It holds the resource IDs and version numbers of the
 * report and the catalog, parameter and result file names, a long of result formats, a launch type
 * and a task ID. It also holds an expiry flag, expiry method and Date, a Properties of results, a
 * report amount, and a Hashtable of sheets result details.
 */
package jet.server.intf.resource;

import java.util.Date;
import java.util.Hashtable;
import java.util.Properties;

public interface ResultInfo extends ResourceInfo {

	int getReportResourceId();
	void setReportResourceId(int rptRecId);
	int getReportVerNum();
	void setReportVerNum(int rptVerNum);
	String getParamFile();
	void setParamFile(String pFile);
	long getResultFormats();
	void setResultFormats(long rstFmt);
	int getLaunchType();
	void setLaunchType(int lauchtype);
	String getTaskId();
	void setTaskId(String tskId);
	boolean getExpire();
	void setExpire(boolean expr);
	void setExpireationMethod(int expMethod);
	int getExpireationMethod();
	Date getExpireationTime();
	void setExpireationTime(Date expireactionTime);
	Resource getReport();
	int getCatalogResourceId();
	void setCatalogReourceId(int catRecId);
	int getCatalogVerNum();
	void setCatalogVerNum(int catVerNum);
	String getResultFile();
	void setResultFile(String rstFile);
	Properties getResults();
	void setResults(Properties rsts);
	void setSpecifiedFolder(String specifiedFolder);
	String getSpecifiedFolder();
	int getReportAmount();
	void setReportAmount(int rptAmount);
	int getResID();
	void setResID(int resId);
	Hashtable getSheetsResultDetails();
	void setSheetsResultDetails(Hashtable sheetsResultDetails);
}
