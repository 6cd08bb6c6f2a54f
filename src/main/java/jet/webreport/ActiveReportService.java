package jet.webreport;

import java.util.Collection;
import java.util.Properties;

/**
 * Opens reports for users and runs actions on their report channels, by channel id.
 */
public interface ActiveReportService {
	public void destroy();

	public ActionResult openReport(UserInfo userInfo, Resource resource, Properties params);

	public void addReportChannel(ReportChannel channel);

	public void removeReportChannel(String channel_id);

	public ReportChannel getReportChannel(String channel_id);

	public void closeReport(String channel_id);

	public boolean isDerivative(String channel_id);

	public String getResultFilePath(String channel_id);

	public ReportInfo getReportInfo(String channel_id);

	public ActionResult exportSheet(String channel_id, ActionParameter params);

	public ActionResult doAction(String channel_id, ActionParameter params);

	public ActionResult saveResult(String channel_id, ActionParameter params);

	public int getReportPagesNumber(String channel_id);

	public int getReportPageIndex(String channel_id);

	public void setReportPageIndex(String channel_id, int index);

	public Collection getFilterableComponents(String channel_id, String subKey);

	public Collection getSortableComponents(String channel_id, String subKey);

	public Collection getDrillableComponents(String channel_id, String subKey);

	public Collection getColumnValues(String channel_id, String subKey, String compName, String colName, int index, int size, boolean isCurrent);

	public Collection getFeatureset(String user_id);

	public Collection getPreferences(String user_id);

	public ActionResult refresh(String channel_id);
}
