/*
 * Declares page-level queries and edits on a report layout: a page's data container and data set,
 * a report's pages, the page an object falls in, and copying one page panel's settings onto
 * another.
 */
package jet.reportLogic.objectLogic;

import java.util.Vector;

import jet.report.JetRptDataContainer;
import jet.report.JetRptObject;
import jet.report.JetRptPagePanel;
import jet.reportset.DataSet;
import jet.reportset.JetRptReport;

public interface PageLogic {
	public DataSet getDataSetOfPage(JetRptPagePanel pagePanel);
	public JetRptDataContainer getDataContainer(JetRptPagePanel pagePanel, boolean skipSectionPanel);
	public Vector<JetRptPagePanel> getPagePanels(JetRptReport report);
	public boolean isContainedInPage(JetRptObject obj);
	public JetRptPagePanel getPage(JetRptObject obj);
	public void updatePageStruct(JetRptReport report, JetRptPagePanel dest, Object setInfo);

}
