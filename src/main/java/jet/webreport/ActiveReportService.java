/*
 * Declares how reports are opened and worked on by channel id. openReport takes a user, a resource
 * and properties and answers with an ActionResult, whose getChannelID names a channel. The other
 * calls here take such an id. Most of them have a counterpart on ReportChannel that drops the id.
 */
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

	/**
	 * params may be one of ActionParameterBuilder's export parameters: an ActionParameterImpl
	 * named SaveResultAction that carries option_format and Save_to_File.
	 */
	public ActionResult saveResult(String channel_id, ActionParameter params);

	public Collection getFilterableComponents(String channel_id, String subKey);

	public Collection getSortableComponents(String channel_id, String subKey);

	public Collection getDrillableComponents(String channel_id, String subKey);

	public Collection getColumnValues(String channel_id, String subKey, String compName, String colName, int index, int size, boolean isCurrent);

	public ActionResult refresh(String channel_id);
}
