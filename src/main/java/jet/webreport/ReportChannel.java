/*
 * Declares one opened channel: its id and info, the report it shows, and component lists selected
 * by subKey. Its actions take an ActionParameter and answer with an ActionResult, and it keeps a
 * page position. The calls match ActiveReportService's id-taking calls with the id left out.
 */
package jet.webreport;

import java.util.Collection;

/**
 * One user's view of one opened report set in the active report service.
 */
public interface ReportChannel {

	/**
	 * The info also gives the owner, the created and last access times, and isExpired.
	 */
	public ReportChannelInfo getChannelInfo();

	public String getChannelID();

	public boolean isDerivative();

	public String getResultFilePath();

	public ReportInfo getReportInfo();

	public Collection getFilterableComponents(String subKey);

	public Collection getSortableComponents(String subKey);

	public Collection getDrillableComponents(String subKey);

	public Collection getColumnValues(String subKey, String compName, String colName, int index, int size, boolean isCurrent);

	public ActionResult doAction(ActionParameter params);

	public ActionResult refresh();

	public ActionResult exportSheet(ActionParameter params);

	public ActionResult saveResult(ActionParameter params);

	public int getPagesNumber();

	public int getPageIndex();

	public void setPageIndex(int index);

	public void close();
}
