/*
 * Describes one stored version of a report result: its catalog, report, parameter and result
 * files, its creator, and its creation and expiry times. toProperties fills the Properties the
 * caller passes in and returns a Properties.
 */
package jet.server.api;

import java.util.Date;
import java.util.Hashtable;
import java.util.Properties;

public interface ResultVersionRecord {
	public String getCatalogFile();

	public Date getExpirationTime();

	public String getParamFile();

	public String getReportFile();

	public String getResultFile();

	public ResultFiles getAllResultFiles();

	public Hashtable getAllReportResultFiles();

	public Properties toProperties(Properties prop);

	public String getResourcePath();

	public String getRealPath();

	public String getVersionID();

	public int getVersionNumber();

	public String getVersionName();

	public Date getCreatedTime();

	public String getCreator();
}
